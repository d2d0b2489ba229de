package com.teldero.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.teldero.greendao.bean.GDNewsId;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/** DAO for table "GDNEWS_ID". */
public class GDNewsIdDao extends AbstractDao<GDNewsId, Long> {

    public static final String TABLENAME = "GDNEWS_ID";

    /**
     * Properties of entity GDNewsId.
     */
    public static class Properties {
        public final static Property Gd_id = new Property(0, long.class, "gd_id", true, "_id");
        public final static Property Id = new Property(1, int.class, "id", false, "ID");
        public final static Property ReadId = new Property(2, int.class, "readId", false, "READ_ID");
        public final static Property DbTime = new Property(3, long.class, "dbTime", false, "DB_TIME");
        public final static Property DbTag = new Property(4, String.class, "dbTag", false, "DB_TAG");
    }


    public GDNewsIdDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public GDNewsIdDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GDNEWS_ID\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: gd_id
                "\"ID\" INTEGER NOT NULL ," + // 1: id
                "\"READ_ID\" INTEGER NOT NULL ," + // 2: readId
                "\"DB_TIME\" INTEGER NOT NULL ," + // 3: dbTime
                "\"DB_TAG\" TEXT);"); // 4: dbTag
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GDNEWS_ID\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GDNewsId entity) {
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getGd_id());
 
        stmt.bindLong(2, entity.getId());
 
        stmt.bindLong(3, entity.getReadId());
 
        stmt.bindLong(4, entity.getDbTime());
 
        String dbTag = entity.getDbTag();
        if (dbTag != null) {
            stmt.bindString(5, dbTag);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GDNewsId entity) {
        stmt.clearBindings();
 
        stmt.bindLong(1, entity.getGd_id());
 
        stmt.bindLong(2, entity.getId());
 
        stmt.bindLong(3, entity.getReadId());
 
        stmt.bindLong(4, entity.getDbTime());
 
        String dbTag = entity.getDbTag();
        if (dbTag != null) {
            stmt.bindString(5, dbTag);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public GDNewsId readEntity(Cursor cursor, int offset) {
        GDNewsId entity = new GDNewsId( //
            cursor.getLong(offset + 0), // gd_id
            cursor.getInt(offset + 1), // id
            cursor.getInt(offset + 2), // readId
            cursor.getLong(offset + 3), // dbTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // dbTag
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GDNewsId entity, int offset) {
        entity.setGd_id(cursor.getLong(offset + 0));
        entity.setId(cursor.getInt(offset + 1));
        entity.setReadId(cursor.getInt(offset + 2));
        entity.setDbTime(cursor.getLong(offset + 3));
        entity.setDbTag(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GDNewsId entity, long rowId) {
        entity.setGd_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GDNewsId entity) {
        if(entity != null) {
            return entity.getGd_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GDNewsId entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
