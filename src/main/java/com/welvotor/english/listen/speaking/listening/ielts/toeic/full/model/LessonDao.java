/*
 * Maps Lesson objects to the LESSON table. It creates and drops the table, binds a Lesson's fields
 * to statement parameters, reads rows back from cursors and supplies the key. The Property
 * ordinals, the createTable column order, the bind positions and the cursor offsets must all
 * agree. Bind positions start at 1, while Property ordinals and cursor columns start at 0. For
 * example, liked is ordinal 3, bind position 4 and cursor column offset + 3.
 */
package com.welvotor.english.listen.speaking.listening.ielts.toeic.full.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LESSON".
 */
public class LessonDao extends AbstractDao<Lesson, Long> {

    public static final String TABLENAME = "LESSON";

    /**
     * Properties of entity Lesson.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks the primary key, stored in the column named _id rather than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Image = new Property(2, String.class, "image", false, "IMAGE");
        public final static Property Liked = new Property(3, int.class, "liked", false, "LIKED");
        public final static Property Downloaded = new Property(4, int.class, "downloaded", false, "DOWNLOADED");
    }

    public LessonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // DevOpenHelper passes false, so creating over an existing LESSON table makes SQLite raise
        // an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"LESSON\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"IMAGE\" TEXT," + // 2: image
                "\"LIKED\" INTEGER NOT NULL ," + // 3: liked
                "\"DOWNLOADED\" INTEGER NOT NULL );"); // 4: downloaded
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LESSON\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Lesson entity) {
        // A null title or image skips its bind. Clearing first means such a parameter is NULL
        // rather than a value left over from an earlier entity bound to the same statement.
        stmt.clearBindings();
        Long id = entity.getId();
        // An unbound id stays NULL, and SQLite then gives the INTEGER PRIMARY KEY a new rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(3, image);
        }
        // liked and downloaded are always bound, matching their NOT NULL columns.
        stmt.bindLong(4, entity.getLiked());
        stmt.bindLong(5, entity.getDownloaded());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Lesson entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the entity's columns start after other columns in the cursor; with offset 0
        // the key is column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Lesson readEntity(Cursor cursor, int offset) {
        Lesson entity = new Lesson();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Lesson entity, int offset) {
        // A NULL column becomes null for the object fields. The int columns are read directly,
        // matching their NOT NULL constraint.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLiked(cursor.getInt(offset + 3));
        entity.setDownloaded(cursor.getInt(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(Lesson entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Lesson entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Lesson entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets update() write changed Lessons back.
        return true;
    }
}
