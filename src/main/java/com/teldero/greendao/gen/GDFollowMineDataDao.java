package com.teldero.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.teldero.greendao.bean.GDFollowMineData;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/** DAO for table "GDFOLLOW_MINE_DATA". */
public class GDFollowMineDataDao extends AbstractDao<GDFollowMineData, Long> {

    public static final String TABLENAME = "GDFOLLOW_MINE_DATA";

    /**
     * Properties of entity GDFollowMineData.
     */
    public static class Properties {
        public final static Property Gd_id = new Property(0, Long.class, "gd_id", true, "_id");
        public final static Property DbTag = new Property(1, String.class, "dbTag", false, "DB_TAG");
        public final static Property DbTime = new Property(2, long.class, "dbTime", false, "DB_TIME");
        public final static Property DbData = new Property(3, String.class, "dbData", false, "DB_DATA");
        public final static Property Id = new Property(4, String.class, "id", false, "ID");
    }


    public GDFollowMineDataDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public GDFollowMineDataDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GDFOLLOW_MINE_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: gd_id
                "\"DB_TAG\" TEXT," + // 1: dbTag
                "\"DB_TIME\" INTEGER NOT NULL ," + // 2: dbTime
                "\"DB_DATA\" TEXT," + // 3: dbData
                "\"ID\" TEXT);"); // 4: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GDFOLLOW_MINE_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GDFollowMineData entity) {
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
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(5, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GDFollowMineData entity) {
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
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(5, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GDFollowMineData readEntity(Cursor cursor, int offset) {
        GDFollowMineData entity = new GDFollowMineData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // gd_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // dbTag
            cursor.getLong(offset + 2), // dbTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // dbData
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GDFollowMineData entity, int offset) {
        entity.setGd_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDbTag(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDbTime(cursor.getLong(offset + 2));
        entity.setDbData(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GDFollowMineData entity, long rowId) {
        entity.setGd_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GDFollowMineData entity) {
        if(entity != null) {
            return entity.getGd_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GDFollowMineData entity) {
        return entity.getGd_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
