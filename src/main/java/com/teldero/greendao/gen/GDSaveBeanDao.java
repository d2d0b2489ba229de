/*
 * Maps GDSaveBean entities to a six-column SQLite table for greenDAO's AbstractDao. The gd_id key
 * is a nullable Long. An entity without one is inserted with a NULL _id, SQLite picks the row id,
 * and updateKeyAfterInsert writes it back so getKey and hasKey report it afterwards. The
 * Properties ordinals, the CREATE TABLE columns, the 1-based bind positions and the 0-based cursor
 * offsets follow one order and must change together.
 */
package com.teldero.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.teldero.greendao.bean.GDSaveBean;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "GDSAVE_BEAN".
*/
public class GDSaveBeanDao extends AbstractDao<GDSaveBean, Long> {

    /**
     * Must equal the quoted name that createTable and dropTable spell out literally.
     */
    public static final String TABLENAME = "GDSAVE_BEAN";

    /**
     * Properties of entity GDSaveBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Long.class rather than long.class makes the key nullable. The true flag makes it the
         * primary key, kept in "_id".
         */
        public final static Property Gd_id = new Property(0, Long.class, "gd_id", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property DbTag = new Property(2, String.class, "dbTag", false, "DB_TAG");
        public final static Property DbTime = new Property(3, long.class, "dbTime", false, "DB_TIME");
        public final static Property DbData = new Property(4, String.class, "dbData", false, "DB_DATA");
        public final static Property AllType = new Property(5, String.class, "allType", false, "ALL_TYPE");
    };


    public GDSaveBeanDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public GDSaveBeanDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists false, the plain CREATE TABLE fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" lacks NOT NULL here. As an INTEGER PRIMARY KEY it is SQLite's row id, so binding
        // NULL makes SQLite assign the next id.
        db.execSQL("CREATE TABLE " + constraint + "\"GDSAVE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: gd_id
                "\"ID\" TEXT," + // 1: id
                "\"DB_TAG\" TEXT," + // 2: dbTag
                "\"DB_TIME\" INTEGER NOT NULL ," + // 3: dbTime
                "\"DB_DATA\" TEXT," + // 4: dbData
                "\"ALL_TYPE\" TEXT);"); // 5: allType
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL report an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GDSAVE_BEAN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GDSaveBean entity) {
        // Clearing makes each position skipped below NULL instead of a value left from the
        // previous entity on this statement.
        stmt.clearBindings();
 
        // If gd_id is null, position 1 stays NULL and SQLite chooses the key. If it is set, that
        // exact key is written.
        Long gd_id = entity.getGd_id();
        if (gd_id != null) {
            stmt.bindLong(1, gd_id);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String dbTag = entity.getDbTag();
        if (dbTag != null) {
            stmt.bindString(3, dbTag);
        }
        // Bound unconditionally, matching the primitive field and the NOT NULL DB_TIME column.
        stmt.bindLong(4, entity.getDbTime());
 
        String dbData = entity.getDbData();
        if (dbData != null) {
            stmt.bindString(5, dbData);
        }
 
        String allType = entity.getAllType();
        if (allType != null) {
            stmt.bindString(6, allType);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GDSaveBean entity) {
        // Mirrors the DatabaseStatement overload for the Android SQLiteStatement, and must be kept
        // identical to it.
        stmt.clearBindings();
 
        Long gd_id = entity.getGd_id();
        if (gd_id != null) {
            stmt.bindLong(1, gd_id);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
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
 
        String allType = entity.getAllType();
        if (allType != null) {
            stmt.bindString(6, allType);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id comes back as a null Long rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GDSaveBean readEntity(Cursor cursor, int offset) {
        // Arguments follow column order and must match the GDSaveBean constructor's parameters.
        // gd_id and the text fields become null where the column is NULL.
        GDSaveBean entity = new GDSaveBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // gd_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // dbTag
            cursor.getLong(offset + 3), // dbTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // dbData
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // allType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GDSaveBean entity, int offset) {
        // Overwrites every field of an existing entity in place, with the same offsets as the
        // constructing overload.
        entity.setGd_id(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDbTag(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDbTime(cursor.getLong(offset + 3));
        entity.setDbData(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAllType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GDSaveBean entity, long rowId) {
        // A new entity with a null gd_id, inserted into a table with no rows, receives rowId 1
        // here. Its key then makes hasKey return true.
        entity.setGd_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GDSaveBean entity) {
        if(entity != null) {
            return entity.getGd_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(GDSaveBean entity) {
        // True only once gd_id is non-null, either set by the caller or filled in by
        // updateKeyAfterInsert.
        return entity.getGd_id() != null;
    }
        
    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that this entity's fields can be set, which the key write-back and the
        // in-place readEntity depend on.
        return true;
    }
    
}
