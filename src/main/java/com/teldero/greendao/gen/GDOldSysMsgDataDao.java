package com.teldero.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.teldero.greendao.bean.GDOldSysMsgData;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/** DAO for table "GDOLD_SYS_MSG_DATA". */
public class GDOldSysMsgDataDao extends AbstractDao<GDOldSysMsgData, Long> {

    public static final String TABLENAME = "GDOLD_SYS_MSG_DATA";

    /**
     * Properties of entity GDOldSysMsgData.
     */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", false, "ID");
        public final static Property Gd_id = new Property(1, Long.class, "gd_id", true, "_id");
        public final static Property DbTag = new Property(2, String.class, "dbTag", false, "DB_TAG");
        public final static Property DbTime = new Property(3, long.class, "dbTime", false, "DB_TIME");
        public final static Property DbData = new Property(4, String.class, "dbData", false, "DB_DATA");
    }


    public GDOldSysMsgDataDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public GDOldSysMsgDataDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GDOLD_SYS_MSG_DATA\" (" + //
                "\"ID\" TEXT," + // 0: id
                "\"_id\" INTEGER PRIMARY KEY ," + // 1: gd_id
                "\"DB_TAG\" TEXT," + // 2: dbTag
                "\"DB_TIME\" INTEGER NOT NULL ," + // 3: dbTime
                "\"DB_DATA\" TEXT);"); // 4: dbData
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GDOLD_SYS_MSG_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GDOldSysMsgData entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Long gd_id = entity.getGd_id();
        if (gd_id != null) {
            stmt.bindLong(2, gd_id);
        }
 
        String dbTag = entity.getDbTag();
        if (dbTag != null) {
            stmt.bindString(3, dbTag);
        }
 
        stmt.bindLong(4, entity.getDbTime());
 
        String dbData = entity.getDbData();
        if (dbData != null) {
            stmt.bindString(5, dbData);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GDOldSysMsgData entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Long gd_id = entity.getGd_id();
        if (gd_id != null) {
            stmt.bindLong(2, gd_id);
        }
 
        String dbTag = entity.getDbTag();
        if (dbTag != null) {
            stmt.bindString(3, dbTag);
        }
 
        stmt.bindLong(4, entity.getDbTime());
 
        String dbData = entity.getDbData();
        if (dbData != null) {
            stmt.bindString(5, dbData);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }    

    @Override
    public GDOldSysMsgData readEntity(Cursor cursor, int offset) {
        GDOldSysMsgData entity = new GDOldSysMsgData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // gd_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // dbTag
            cursor.getLong(offset + 3), // dbTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // dbData
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GDOldSysMsgData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setGd_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDbTag(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDbTime(cursor.getLong(offset + 3));
        entity.setDbData(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GDOldSysMsgData entity, long rowId) {
        entity.setGd_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GDOldSysMsgData entity) {
        if(entity != null) {
            return entity.getGd_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GDOldSysMsgData entity) {
        return entity.getGd_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
