package com.welvotor.english.listen.speaking.listening.ielts.toeic.full;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.view.IconicsImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The README's start command, not a test: Robolectric stands in for the Android device, launches
 * ListLessonsActivity as Android would, and this prints what the screen shows, row by row. Run it
 * with mvn test -Dtest=LaunchApp, with stubs/ served on port 8000 for the images.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void start() throws InterruptedException {
        ListView list = lessonList(Robolectric.buildActivity(ListLessonsActivity.class).setup().get());
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            ImageView image = row.findViewById(R.id.lessonImg);
            int resId = shadowOf(awaitImage(image)).getCreatedFromResId();
            System.out.println(((TextView) row.findViewById(R.id.catTitle)).getText()
                    + " | liked: " + (((IconicsImageView) row.findViewById(R.id.isLiked)).getIcon().getIcon() == FontAwesome.Icon.faw_heart2)
                    + " | downloaded: " + (((IconicsImageView) row.findViewById(R.id.isTested)).getIcon().getIcon() == FontAwesome.Icon.faw_check)
                    + " | image: " + (resId == R.drawable.ic_no_image ? "ic_no_image" : resId == -1 ? "loaded" : "still loading"));
        }
    }

    static ListView lessonList(ListLessonsActivity activity) {
        return (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Lets Picasso's threads and the main looper run until the row's image is no longer the placeholder. */
    static Drawable awaitImage(ImageView imageView) throws InterruptedException {
        for (int i = 0; i < 100 && shadowOf(imageView.getDrawable()).getCreatedFromResId() == R.mipmap.ic_launcher; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        return imageView.getDrawable();
    }
}
