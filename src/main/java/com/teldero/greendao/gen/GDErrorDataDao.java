package com.teldero.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.teldero.greendao.bean.GDErrorData;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/** DAO for table "GDERROR_DATA". */
public class GDErrorDataDao extends AbstractDao<GDErrorData, Long> {

    public static final String TABLENAME = "GDERROR_DATA";

    /**
     * Properties of entity GDErrorData.
     */
    public static class Properties {
        public final static Property Gd_id = new Property(0, Long.class, "gd_id", true, "_id");
        public final static Property ErrorData = new Property(1, String.class, "errorData", false, "ERROR_DATA");
    }


    public GDErrorDataDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public GDErrorDataDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GDERROR_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: gd_id
                "\"ERROR_DATA\" TEXT);"); // 1: errorData
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GDERROR_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GDErrorData entity) {
        stmt.clearBindings();
 
        Long gd_id = entity.getGd_id();
        if (gd_id != null) {
            stmt.bindLong(1, gd_id);
        }
 
        String errorData = entity.getErrorData();
        if (errorData != null) {
            stmt.bindString(2, errorData);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GDErrorData entity) {
        stmt.clearBindings();
 
        Long gd_id = entity.getGd_id();
        if (gd_id != null) {
            stmt.bindLong(1, gd_id);
        }
 
        String errorData = entity.getErrorData();
        if (errorData != null) {
            stmt.bindString(2, errorData);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GDErrorData readEntity(Cursor cursor, int offset) {
        GDErrorData entity = new GDErrorData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // gd_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // errorData
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GDErrorData entity, int offset) {
        entity.setGd_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setErrorData(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GDErrorData entity, long rowId) {
        entity.setGd_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GDErrorData entity) {
        if(entity != null) {
            return entity.getGd_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GDErrorData entity) {
        return entity.getGd_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
