/*
 * Maps GDPraiseData entities to rows of a four-column SQLite table so greenDAO's AbstractDao can
 * insert, load, refresh and key them. createTable and dropTable manage the table. bindValues
 * writes fields into a prepared statement by 1-based parameter position, and readKey and the
 * readEntity overloads read them back by 0-based cursor offset. The Properties ordinals, the
 * CREATE TABLE column list, the bind positions and the cursor offsets all follow one column order,
 * so a change to one must be made to all four.
 */
package com.teldero.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.teldero.greendao.bean.GDPraiseData;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "GDPRAISE_DATA".
*/
public class GDPraiseDataDao extends AbstractDao<GDPraiseData, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable, which spell it out rather
     * than using this constant.
     */
    public static final String TABLENAME = "GDPRAISE_DATA";

    /**
     * Properties of entity GDPraiseData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is both the first column in createTable and cursor offset + 0. The true flag
         * makes it the primary key, stored in the "_id" column.
         */
        public final static Property Gd_id = new Property(0, long.class, "gd_id", true, "_id");
        public final static Property DbTag = new Property(1, String.class, "dbTag", false, "DB_TAG");
        public final static Property DbTime = new Property(2, long.class, "dbTime", false, "DB_TIME");
        public final static Property DbData = new Property(3, String.class, "dbData", false, "DB_DATA");
    };


    public GDPraiseDataDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public GDPraiseDataDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "GDPRAISE_DATA".
        // The trailing space in the prefix keeps the keyword and the quoted name apart.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"GDPRAISE_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: gd_id
                "\"DB_TAG\" TEXT," + // 1: dbTag
                "\"DB_TIME\" INTEGER NOT NULL ," + // 2: dbTime
                "\"DB_DATA\" TEXT);"); // 3: dbData
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping an absent table makes SQLite report an error through
        // execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GDPRAISE_DATA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GDPraiseData entity) {
        // Null strings are skipped instead of bound, so clearing first leaves every skipped
        // position NULL rather than holding a value from an earlier entity on the same statement.
        stmt.clearBindings();
        // The primitive key is always bound, so an insert writes whatever gd_id the entity holds,
        // including 0, as the row id. A second insert with the same value violates the primary
        // key.
        stmt.bindLong(1, entity.getGd_id());
 
        String dbTag = entity.getDbTag();
        if (dbTag != null) {
            stmt.bindString(2, dbTag);
        }
        // Bound without a null check, matching the NOT NULL DB_TIME column.
        stmt.bindLong(3, entity.getDbTime());
 
        String dbData = entity.getDbData();
        if (dbData != null) {
            stmt.bindString(4, dbData);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GDPraiseData entity) {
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
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is this entity's first column, read at offset + 0 so the entity's columns can
        // start later in a wider row.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GDPraiseData readEntity(Cursor cursor, int offset) {
        // Arguments go positionally in column order and must line up with the GDPraiseData
        // constructor's parameters. The isNull checks turn SQL NULL text back into Java null.
        GDPraiseData entity = new GDPraiseData( //
            cursor.getLong(offset + 0), // gd_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // dbTag
            cursor.getLong(offset + 2), // dbTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // dbData
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GDPraiseData entity, int offset) {
        // Overwrites every field of an existing entity in place, using the same column layout as
        // the constructing overload.
        entity.setGd_id(cursor.getLong(offset + 0));
        entity.setDbTag(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDbTime(cursor.getLong(offset + 2));
        entity.setDbData(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GDPraiseData entity, long rowId) {
        // Stores the row id SQLite returned. Because _id was bound explicitly, it equals the gd_id
        // that was bound.
        entity.setGd_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GDPraiseData entity) {
        if(entity != null) {
            return entity.getGd_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(GDPraiseData entity) {
        // The key is a primitive long, so whether it was assigned cannot be told.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }
        
    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that this entity's fields can be set, which updateKeyAfterInsert and
        // the in-place readEntity rely on.
        return true;
    }
    
}
