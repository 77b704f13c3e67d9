/*
 * Holds one LessonDao bound to this session's database. The constructor clones the shared
 * LessonDao config before giving it an identity scope, so each session caches its entities apart
 * from other sessions.
 */
package com.welvotor.english.listen.speaking.listening.ielts.toeic.full.model;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final LessonDao lessonDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);
        // get returns null when DaoMaster never registered LessonDao, and clone then throws
        // NullPointerException.
        DaoConfig lessonDaoConfig = daoConfigMap.get(LessonDao.class).clone();
        lessonDaoConfig.initIdentityScope(type);
        lessonDao = new LessonDao(lessonDaoConfig, this);
        registerDao(Lesson.class, lessonDao);
    }

    public LessonDao getLessonDao() {
        return lessonDao;
    }
}
