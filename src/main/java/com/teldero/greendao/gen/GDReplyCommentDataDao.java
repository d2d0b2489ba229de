/*
 * Maps GDReplyCommentData entities to a sixteen-column SQLite table for greenDAO's AbstractDao.
 * The columns are a primitive long key, a NOT NULL long and fourteen nullable text columns.
 * createTable and dropTable manage the table, and the two bindValues overloads copy fields into a
 * prepared statement. readKey and the readEntity overloads copy a cursor row back, while
 * updateKeyAfterInsert and getKey handle the key. Each column appears in four places: the
 * Properties ordinals, the CREATE TABLE text, the 1-based bind positions and the 0-based cursor
 * offsets. These must stay aligned.
 */
package com.teldero.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.teldero.greendao.bean.GDReplyCommentData;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "GDREPLY_COMMENT_DATA".
*/
public class GDReplyCommentDataDao extends AbstractDao<GDReplyCommentData, Long> {

    /**
     * Must equal the quoted name used in createTable and dropTable, which repeat it as literal
     * text.
     */
    public static final String TABLENAME = "GDREPLY_COMMENT_DATA";

    /**
     * Properties of entity GDReplyCommentData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 has the primary-key flag set. Its column is "_id", not a name derived from
         * gd_id.
         */
        public final static Property Gd_id = new Property(0, long.class, "gd_id", true, "_id");
        public final static Property DbTag = new Property(1, String.class, "dbTag", false, "DB_TAG");
        public final static Property DbTime = new Property(2, long.class, "dbTime", false, "DB_TIME");
        public final static Property DbData = new Property(3, String.class, "dbData", false, "DB_DATA");
        /**
         * Ordinals 4 to 15 are all String properties stored in TEXT columns. Each ordinal is one
         * less than the bind position that writes it.
         */
        public final static Property From_uid = new Property(4, String.class, "from_uid", false, "FROM_UID");
        public final static Property From_username = new Property(5, String.class, "from_username", false, "FROM_USERNAME");
        public final static Property From_user_avatar = new Property(6, String.class, "from_user_avatar", false, "FROM_USER_AVATAR");
        public final static Property User_group = new Property(7, String.class, "user_group", false, "USER_GROUP");
        public final static Property User_group_logo = new Property(8, String.class, "user_group_logo", false, "USER_GROUP_LOGO");
        public final static Property Comment = new Property(9, String.class, "comment", false, "COMMENT");
        public final static Property Comment_createtime = new Property(10, String.class, "comment_createtime", false, "COMMENT_CREATETIME");
        public final static Property Is_recomment = new Property(11, String.class, "is_recomment", false, "IS_RECOMMENT");
        /**
         * The id property, stored in column "ID", is an ordinary nullable text column, separate
         * from the numeric gd_id key held in "_id".
         */
        public final static Property Id = new Property(12, String.class, "id", false, "ID");
        public final static Property Fid = new Property(13, String.class, "fid", false, "FID");
        public final static Property Comment_id = new Property(14, String.class, "comment_id", false, "COMMENT_ID");
        /**
         * The highest ordinal, 15, means the row has sixteen columns and the last bind position is
         * 16.
         */
        public final static Property Fmango_id = new Property(15, String.class, "fmango_id", false, "FMANGO_ID");
    };


    public GDReplyCommentDataDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session to AbstractDao alongside the config.
     */
    public GDReplyCommentDataDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the prefix is "IF NOT EXISTS " with a trailing space, so the SQL
        // reads CREATE TABLE IF NOT EXISTS "GDREPLY_COMMENT_DATA". With false, creating an
        // existing table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id and DB_TIME carry NOT NULL. Every other column accepts NULL, which the
        // null-skipping binds and the isNull reads depend on.
        db.execSQL("CREATE TABLE " + constraint + "\"GDREPLY_COMMENT_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: gd_id
                "\"DB_TAG\" TEXT," + // 1: dbTag
                "\"DB_TIME\" INTEGER NOT NULL ," + // 2: dbTime
                "\"DB_DATA\" TEXT," + // 3: dbData
                "\"FROM_UID\" TEXT," + // 4: from_uid
                "\"FROM_USERNAME\" TEXT," + // 5: from_username
                "\"FROM_USER_AVATAR\" TEXT," + // 6: from_user_avatar
                "\"USER_GROUP\" TEXT," + // 7: user_group
                "\"USER_GROUP_LOGO\" TEXT," + // 8: user_group_logo
                "\"COMMENT\" TEXT," + // 9: comment
                "\"COMMENT_CREATETIME\" TEXT," + // 10: comment_createtime
                "\"IS_RECOMMENT\" TEXT," + // 11: is_recomment
                "\"ID\" TEXT," + // 12: id
                "\"FID\" TEXT," + // 13: fid
                "\"COMMENT_ID\" TEXT," + // 14: comment_id
                "\"FMANGO_ID\" TEXT);"); // 15: fmango_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL report an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GDREPLY_COMMENT_DATA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GDReplyCommentData entity) {
        // Null text fields below are skipped rather than bound. Clearing first ensures each
        // skipped position is NULL and not a value left from the previous entity bound to this
        // statement.
        stmt.clearBindings();
        // The primitive key is always bound, so the entity's gd_id, 0 included, becomes the row's
        // _id. Inserting a second entity with the same gd_id violates the primary key.
        stmt.bindLong(1, entity.getGd_id());
 
        String dbTag = entity.getDbTag();
        if (dbTag != null) {
            stmt.bindString(2, dbTag);
        }
        // dbTime is a primitive and its column is NOT NULL, so it is bound without a check.
        stmt.bindLong(3, entity.getDbTime());
 
        String dbData = entity.getDbData();
        if (dbData != null) {
            stmt.bindString(4, dbData);
        }
 
        // Each text field follows this pattern: read once into a local, bind only when non-null,
        // and otherwise leave the cleared position as NULL.
        String from_uid = entity.getFrom_uid();
        if (from_uid != null) {
            stmt.bindString(5, from_uid);
        }
 
        String from_username = entity.getFrom_username();
        if (from_username != null) {
            stmt.bindString(6, from_username);
        }
 
        String from_user_avatar = entity.getFrom_user_avatar();
        if (from_user_avatar != null) {
            stmt.bindString(7, from_user_avatar);
        }
 
        String user_group = entity.getUser_group();
        if (user_group != null) {
            stmt.bindString(8, user_group);
        }
 
        String user_group_logo = entity.getUser_group_logo();
        if (user_group_logo != null) {
            stmt.bindString(9, user_group_logo);
        }
 
        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(10, comment);
        }
 
        String comment_createtime = entity.getComment_createtime();
        if (comment_createtime != null) {
            stmt.bindString(11, comment_createtime);
        }
 
        String is_recomment = entity.getIs_recomment();
        if (is_recomment != null) {
            stmt.bindString(12, is_recomment);
        }
 
        // As a worked position: id has ordinal 12, so it is bound at 13 and later read at offset +
        // 12.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(13, id);
        }
 
        String fid = entity.getFid();
        if (fid != null) {
            stmt.bindString(14, fid);
        }
 
        String comment_id = entity.getComment_id();
        if (comment_id != null) {
            stmt.bindString(15, comment_id);
        }
 
        // Position 16 must match the sixteenth column listed in createTable. An extra property
        // would need both a new column there and position 17 here.
        String fmango_id = entity.getFmango_id();
        if (fmango_id != null) {
            stmt.bindString(16, fmango_id);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GDReplyCommentData entity) {
        // The same bindings as the DatabaseStatement overload, but for the Android
        // SQLiteStatement. The two overloads must change together.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getGd_id());
 
        String dbTag = entity.getDbTag();
        if (dbTag != null) {
            stmt.bindString(2, dbTag);
        }
        stmt.bindLong(3, entity.getDbTime());
 
        String dbData = entity.getDbData();
        if (dbData != null) {
            stmt.bindString(4, dbData);
        }
 
        String from_uid = entity.getFrom_uid();
        if (from_uid != null) {
            stmt.bindString(5, from_uid);
        }
 
        String from_username = entity.getFrom_username();
        if (from_username != null) {
            stmt.bindString(6, from_username);
        }
 
        String from_user_avatar = entity.getFrom_user_avatar();
        if (from_user_avatar != null) {
            stmt.bindString(7, from_user_avatar);
        }
 
        String user_group = entity.getUser_group();
        if (user_group != null) {
            stmt.bindString(8, user_group);
        }
 
        String user_group_logo = entity.getUser_group_logo();
        if (user_group_logo != null) {
            stmt.bindString(9, user_group_logo);
        }
 
        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(10, comment);
        }
 
        String comment_createtime = entity.getComment_createtime();
        if (comment_createtime != null) {
            stmt.bindString(11, comment_createtime);
        }
 
        String is_recomment = entity.getIs_recomment();
        if (is_recomment != null) {
            stmt.bindString(12, is_recomment);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(13, id);
        }
 
        String fid = entity.getFid();
        if (fid != null) {
            stmt.bindString(14, fid);
        }
 
        String comment_id = entity.getComment_id();
        if (comment_id != null) {
            stmt.bindString(15, comment_id);
        }
 
        String fmango_id = entity.getFmango_id();
        if (fmango_id != null) {
            stmt.bindString(16, fmango_id);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns. Offset lets the entity start
        // later in a wider row.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GDReplyCommentData readEntity(Cursor cursor, int offset) {
        // Arguments are passed positionally in column order, so they must match the
        // GDReplyCommentData constructor's parameter order. With offset 4, for example, fmango_id
        // comes from column 19.
        GDReplyCommentData entity = new GDReplyCommentData( //
            cursor.getLong(offset + 0), // gd_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // dbTag
            cursor.getLong(offset + 2), // dbTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // dbData
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // from_uid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // from_username
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // from_user_avatar
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // user_group
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // user_group_logo
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // comment
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // comment_createtime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // is_recomment
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // id
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // fid
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // comment_id
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // fmango_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GDReplyCommentData entity, int offset) {
        // Refreshes an existing entity in place. Every field is overwritten, including text fields
        // set back to null when their column is NULL.
        entity.setGd_id(cursor.getLong(offset + 0));
        entity.setDbTag(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // dbTime is read without an isNull check, in line with its NOT NULL column.
        entity.setDbTime(cursor.getLong(offset + 2));
        entity.setDbData(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFrom_uid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFrom_username(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFrom_user_avatar(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUser_group(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUser_group_logo(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setComment(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setComment_createtime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIs_recomment(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFid(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setComment_id(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // The last setter reads offset + 15, the same column the constructing overload passes
        // last.
        entity.setFmango_id(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GDReplyCommentData entity, long rowId) {
        // Copies SQLite's row id into the entity. Since _id was bound explicitly, it equals the
        // bound gd_id.
        entity.setGd_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GDReplyCommentData entity) {
        // A null entity yields a null key. Otherwise the primitive gd_id is boxed to a Long.
        if(entity != null) {
            return entity.getGd_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(GDReplyCommentData entity) {
        // The key is a primitive long, so whether it was assigned cannot be told.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }
        
    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that this entity's fields can be set, as updateKeyAfterInsert and the
        // in-place readEntity do.
        return true;
    }
    
}
