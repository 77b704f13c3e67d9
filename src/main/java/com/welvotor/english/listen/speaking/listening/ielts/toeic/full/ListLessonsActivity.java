/*
 * Opens the lesson database, fills it from the bundled JSON asset when the LESSON table is empty,
 * and shows every stored lesson in a ListView built in code, one LessonItemView per row. Seeding
 * has to finish before loadAll reads the rows, or the first launch would show an empty list.
 */
package com.welvotor.english.listen.speaking.listening.ielts.toeic.full;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welvotor.english.listen.speaking.listening.ielts.toeic.full.model.DaoMaster;
import com.welvotor.english.listen.speaking.listening.ielts.toeic.full.model.DaoSession;
import com.welvotor.english.listen.speaking.listening.ielts.toeic.full.model.Lesson;
import com.welvotor.english.listen.speaking.listening.ielts.toeic.full.model.LessonDao;
import com.welvotor.english.listen.speaking.listening.ielts.toeic.full.view.LessonItemView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * The start: lists every lesson in the app's database, one LessonItemView a row. An empty
 * database is first filled from assets/lessons.json.
 */
public class ListLessonsActivity extends Activity {
    public static DaoSession daoSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rows of an earlier instance save through the static session too, so one connection serves.
        if (daoSession != null) {
            // Closing before the static field is replaced leaves at most one open handle. Without
            // it, each new activity would leave the old database open with nothing left to close
            // it.
            daoSession.getDatabase().close();
        }
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "lessons-db").getWritableDb()).newSession();
        LessonDao lessonDao = daoSession.getLessonDao();
        // Seeding runs only while the table is empty, so liked values stored on earlier launches
        // survive.
        if (lessonDao.count() == 0) {
            loadLessons(lessonDao);
        }

        ListView listView = new ListView(this);
        // The rows are read once here, so database writes made later show only in an activity
        // created after them. The resource id 0 is never inflated because getView is overridden.
        listView.setAdapter(new ArrayAdapter<Lesson>(this, 0, lessonDao.loadAll()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The cast holds because this adapter only ever returns LessonItemView rows, so
                // any recycled view is one.
                LessonItemView row = convertView != null ? (LessonItemView) convertView : new LessonItemView(getContext());
                row.setLesson(getItem(position));
                return row;
            }
        });
        setContentView(listView);
    }

    private void loadLessons(LessonDao lessonDao) {
        try (InputStream in = getAssets().open("lessons.json")) {
            // The \\A delimiter matches only at the start of input, so next returns the whole file
            // as one token. An empty file makes next throw, and the catch below wraps that.
            JSONArray lessons = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < lessons.length(); i++) {
                JSONObject lesson = lessons.getJSONObject(i);
                // A null id lets insert assign the row id. Every seeded lesson starts unliked, and
                // a missing title, image or downloaded key throws JSONException.
                lessonDao.insert(new Lesson(null, lesson.getString("title"), lesson.getString("image"),
                        0, lesson.getInt("downloaded")));
            }
        } catch (Exception e) {
            throw new IllegalStateException("assets/lessons.json can't be read", e);
        }
    }
}
