/*
 * Maps GDAppDownloadInfo objects to rows of the GDAPP_DOWNLOAD_INFO table, whose primary key is
 * the entity's primitive time value stored as _id. It supplies the table's DDL, turns an entity
 * into bound statement parameters for inserts and updates, and turns cursor rows back into
 * entities. The greenDAO base class calls these hooks when the session inserts, loads, updates or
 * deletes, and relies on the key methods to keep its identity cache in step. A unique index on
 * FILE_PATH allows at most one row per non-null file path.
 */
package com.teldero.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.teldero.greendao.bean.GDAppDownloadInfo;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "GDAPP_DOWNLOAD_INFO".
*/
public class GDAppDownloadInfoDao extends AbstractDao<GDAppDownloadInfo, Long> {

    public static final String TABLENAME = "GDAPP_DOWNLOAD_INFO";

    /**
     * Properties of entity GDAppDownloadInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; time is
         * the key and is stored in SQLite's _id row-id column.
         */
        public final static Property Time = new Property(0, long.class, "time", true, "_id");
        public final static Property PakageName = new Property(1, String.class, "pakageName", false, "PAKAGE_NAME");
        public final static Property FilePath = new Property(2, String.class, "filePath", false, "FILE_PATH");
        public final static Property Data = new Property(3, String.class, "data", false, "DATA");
        public final static Property State = new Property(4, int.class, "state", false, "STATE");
    }


    public GDAppDownloadInfoDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public GDAppDownloadInfoDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // The same prefix is used for the table and its index, so a repeated create with
        // ifNotExists true skips both.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GDAPP_DOWNLOAD_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: time
                "\"PAKAGE_NAME\" TEXT," + // 1: pakageName
                "\"FILE_PATH\" TEXT," + // 2: filePath
                "\"DATA\" TEXT," + // 3: data
                "\"STATE\" INTEGER NOT NULL );"); // 4: state
        // A second insert with a file path already in the table fails the unique constraint;
        // SQLite allows several rows whose FILE_PATH is NULL.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_GDAPP_DOWNLOAD_INFO_FILE_PATH ON GDAPP_DOWNLOAD_INFO" +
                " (\"FILE_PATH\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // The index is not dropped separately; in SQLite it goes away with its table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GDAPP_DOWNLOAD_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GDAppDownloadInfo entity) {
        // Clearing first matters because the statement is reused: a null string below is skipped,
        // and without the reset it would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();
 
        // Statement parameters are 1-based, so each property's ordinal plus one gives its
        // parameter: time binds at 1, state at 5.
        stmt.bindLong(1, entity.getTime());
 
        String pakageName = entity.getPakageName();
        if (pakageName != null) {
            stmt.bindString(2, pakageName);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(3, filePath);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(4, data);
        }
        stmt.bindLong(5, entity.getState());
    }

    /**
     * Same binding as above for the raw Android statement type; any change to one overload must be
     * made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GDAppDownloadInfo entity) {
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getTime());
 
        String pakageName = entity.getPakageName();
        if (pakageName != null) {
            stmt.bindString(2, pakageName);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(3, filePath);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(4, data);
        }
        stmt.bindLong(5, entity.getState());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // time is a primitive column declared NOT NULL, so the key is read without a null check.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GDAppDownloadInfo readEntity(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor, so columns at ordinals 0
        // to 4 are read at offset+0 to offset+4, including when other tables' columns come first.
        GDAppDownloadInfo entity = new GDAppDownloadInfo( //
            cursor.getLong(offset + 0), // time
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // pakageName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // filePath
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // data
            cursor.getInt(offset + 4) // state
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GDAppDownloadInfo entity, int offset) {
        entity.setTime(cursor.getLong(offset + 0));
        entity.setPakageName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFilePath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setData(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setState(cursor.getInt(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GDAppDownloadInfo entity, long rowId) {
        // time is always bound, so SQLite stores it as the row id; setting it back from rowId
        // leaves it unchanged, e.g. time 42 yields rowId 42.
        entity.setTime(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GDAppDownloadInfo entity) {
        if(entity != null) {
            return entity.getTime();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(GDAppDownloadInfo entity) {
        // The key is a primitive long and cannot be null, so an unset key cannot be detected;
        // callers of this check get an exception.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
