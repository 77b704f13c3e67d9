/*
 * Wraps an open Database for greenDAO, registers LessonDao's configuration and hands out sessions
 * that share that database. DevOpenHelper opens the file at SCHEMA_VERSION and creates the LESSON
 * table on first open.
 */
package com.welvotor.english.listen.speaking.listening.ielts.toeic.full.model;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * When this differs from the stored version, DevOpenHelper.onUpgrade drops and recreates the
     * table, losing all rows and likes.
     */
    public static final int SCHEMA_VERSION = 1;

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // DaoSession looks up this registered config, so registration must happen before any
        // newSession call.
        registerDaoClass(LessonDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates the table on a new database and drops it on a schema upgrade. */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            LessonDao.createTable(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            LessonDao.dropTable(db, true);
            onCreate(db);
        }
    }
}
