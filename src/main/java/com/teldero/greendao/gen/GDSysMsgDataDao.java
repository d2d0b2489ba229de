/*
 * Maps GDSysMsgData objects to rows of the GDSYS_MSG_DATA SQLite table for greenDAO's AbstractDao,
 * keyed by a Long stored in the _id column. The ordinals in Properties fix one column order that
 * createTable, both bindValues overloads and the cursor readers all follow: the bind index is the
 * ordinal plus one, and the cursor column is the offset plus the ordinal. On insert the base class
 * binds the entity, runs the statement and passes the new row id to updateKeyAfterInsert. hasKey
 * and getKey tell the base class whether an entity already has a row.
 */
package com.teldero.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.teldero.greendao.bean.GDSysMsgData;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/** DAO for table "GDSYS_MSG_DATA". */
public class GDSysMsgDataDao extends AbstractDao<GDSysMsgData, Long> {

    public static final String TABLENAME = "GDSYS_MSG_DATA";

    /**
     * Properties of entity GDSysMsgData.
     */
    public static class Properties {
        public final static Property Gd_id = new Property(0, Long.class, "gd_id", true, "_id");
        public final static Property DbTag = new Property(1, String.class, "dbTag", false, "DB_TAG");
        public final static Property DbTime = new Property(2, long.class, "dbTime", false, "DB_TIME");
        public final static Property DbData = new Property(3, String.class, "dbData", false, "DB_DATA");
    }


    public GDSysMsgDataDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public GDSysMsgDataDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // The trailing space keeps the SQL well formed: true gives CREATE TABLE IF NOT EXISTS
        // "GDSYS_MSG_DATA" (...), and false gives plain CREATE TABLE, which fails when the table
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GDSYS_MSG_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: gd_id
                "\"DB_TAG\" TEXT," + // 1: dbTag
                "\"DB_TIME\" INTEGER NOT NULL ," + // 2: dbTime
                "\"DB_DATA\" TEXT);"); // 3: dbData
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GDSYS_MSG_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GDSysMsgData entity) {
        // Statements can be reused and null fields below are skipped, so clearing first leaves
        // every unbound parameter NULL instead of holding a value from the previous entity.
        stmt.clearBindings();
 
        Long gd_id = entity.getGd_id();
        // A null key is left unbound, which stores NULL in the INTEGER PRIMARY KEY column, so
        // SQLite assigns a fresh row id; e.g. gd_id null, dbTag "a", dbTime 5 and dbData null bind
        // only indexes 2 and 3.
        if (gd_id != null) {
            stmt.bindLong(1, gd_id);
        }
 
        String dbTag = entity.getDbTag();
        if (dbTag != null) {
            stmt.bindString(2, dbTag);
        }
        // dbTime is a primitive backing a NOT NULL column, so it is bound every time without a
        // null check.
        stmt.bindLong(3, entity.getDbTime());
 
        String dbData = entity.getDbData();
        if (dbData != null) {
            stmt.bindString(4, dbData);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GDSysMsgData entity) {
        // Mirrors the DatabaseStatement overload for a raw Android SQLiteStatement; keep both in
        // step or the rows written will differ by write path.
        stmt.clearBindings();
 
        Long gd_id = entity.getGd_id();
        if (gd_id != null) {
            stmt.bindLong(1, gd_id);
        }
 
        String dbTag = entity.getDbTag();
        if (dbTag != null) {
            stmt.bindString(2, dbTag);
        }
        stmt.bindLong(3, entity.getDbTime());
 
        String dbData = entity.getDbData();
        if (dbData != null) {
            stmt.bindString(4, dbData);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GDSysMsgData readEntity(Cursor cursor, int offset) {
        GDSysMsgData entity = new GDSysMsgData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // gd_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // dbTag
            cursor.getLong(offset + 2), // dbTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // dbData
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GDSysMsgData entity, int offset) {
        // Overwrites all four fields from the row, so a NULL column clears the entity's old value.
        entity.setGd_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDbTag(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDbTime(cursor.getLong(offset + 2));
        entity.setDbData(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GDSysMsgData entity, long rowId) {
        // Because _id aliases the SQLite row id, the row id returned by the insert is the entity's
        // key.
        entity.setGd_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GDSysMsgData entity) {
        if(entity != null) {
            return entity.getGd_id();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(GDSysMsgData entity) {
        // Unlike getKey, this needs a non-null entity.
        return entity.getGd_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
