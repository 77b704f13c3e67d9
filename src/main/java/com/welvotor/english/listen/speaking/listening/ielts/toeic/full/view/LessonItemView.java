/*
 * Binds one Lesson to a list row that inflates the lesson item layout into itself, showing its
 * title, a remote image loaded by Picasso, a heart for the liked flag and a check or download icon
 * for the downloaded flag. Each constructor only inflates the layout, so setLesson must be called
 * before the row shows data. Its heart click handler flips the liked flag, writes the lesson back
 * through the DAO session held statically on ListLessonsActivity, and then redraws the heart.
 */
package com.welvotor.english.listen.speaking.listening.ielts.toeic.full.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.view.IconicsImageView;
import com.welvotor.english.listen.speaking.listening.ielts.toeic.full.ListLessonsActivity;
import com.welvotor.english.listen.speaking.listening.ielts.toeic.full.R;
import com.welvotor.english.listen.speaking.listening.ielts.toeic.full.helper.AppConfig;
import com.welvotor.english.listen.speaking.listening.ielts.toeic.full.model.Lesson;
import com.squareup.picasso.Picasso;

public class LessonItemView extends LinearLayout {

    ImageView imgv;
    Context mContext;

    public LessonItemView(final Context context) {
        super(context);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this makes the layout's views children of the row, which the findViewById
        // calls in setLesson need.
        inflater.inflate(R.layout.item_list_lesson, this, true);
    }

    /**
     * Used when the row is inflated from XML, and inflates the same layout as the other
     * constructor.
     */
    public LessonItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_list_lesson, this, true);
    }

    public void setLesson(final Lesson test) {
        TextView tv = findViewById(R.id.catTitle);
        tv.setText(test.getTitle());

        // Load lesson image.
        imgv = findViewById(R.id.lessonImg);
        // The URL is the server image base joined with the lesson's image name; the launcher icon
        // shows while loading and the no-image drawable if the load fails.
        Picasso.with(mContext)
                .load(AppConfig.SERVER_IMAGES + test.getImage())
                .placeholder(R.mipmap.ic_launcher)
                .error(R.drawable.ic_no_image)
                .into(imgv);

        // set like icon.
        _setLikeColor(test);

        // On click listener.
        findViewById(R.id.isLiked).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggle like status.
                test.setLiked((test.getLiked() + 1) % 2);
                // Writes the changed lesson back, so the new flag is stored and not just drawn.
                ListLessonsActivity.daoSession.getLessonDao().update(test);
                // set color icon again.
                _setLikeColor(test);
            }
        });

        // Is downloaded
        _setDownloadedColor(test.getDownloaded() == 1);
    }

    /**
     * Both icons use the same colour and a 30 dp size, so the only change between states is the
     * glyph.
     */
    private void _setDownloadedColor(boolean downloaded) {
        IconicsImageView iv = findViewById(R.id.isTested);
        if (downloaded) {
            IconicsDrawable icon = new IconicsDrawable(getContext())
                    .colorRes(R.color.row_item_lesson)
                    .icon(FontAwesome.Icon.faw_check)
                    .sizeDp(30);
            iv.setIcon(icon);
        } else {
            IconicsDrawable icon = new IconicsDrawable(getContext())
                    .colorRes(R.color.row_item_lesson)
                    .icon(FontAwesome.Icon.faw_download)
                    .sizeDp(30);

            iv.setIcon(icon);
        }
    }

    private void _setLikeColor(Lesson test) {
        IconicsImageView iv = findViewById(R.id.isLiked);

        // Only 1 draws the filled heart in the complete colour; any other value draws the outline
        // heart.
        if (test.getLiked() == 1) {
            IconicsDrawable icon = new IconicsDrawable(getContext())
                    .colorRes(R.color.complete)
                    .icon(FontAwesome.Icon.faw_heart2)
                    .sizeDp(30);

            iv.setIcon(icon);
            // The colour filter tints the view to the same colour as the drawable, so both states
            // show one matching colour.
            iv.setColorFilter(getResources().getColor(R.color.complete));
        } else {
            IconicsDrawable icon = new IconicsDrawable(getContext())
                    .colorRes(R.color.row_item_lesson)
                    .icon(FontAwesome.Icon.faw_heart)
                    .sizeDp(30);

            iv.setIcon(icon);
            iv.setColorFilter(getResources().getColor(R.color.row_item_lesson));
        }
    }
}
