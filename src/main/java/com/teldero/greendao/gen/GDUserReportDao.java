/*
 * Maps GDUserReport objects to rows of the GDUSER_REPORT SQLite table for greenDAO's AbstractDao,
 * keyed by the Long gd_id in the _id column. The key is the second property, placed between the
 * plain ID text column and the tag, time and data columns, so every index in the class is shifted
 * by that position. On insert the entity is bound and SQLite fills a missing key. The row id is
 * then written back through updateKeyAfterInsert. readKey and both readEntity methods read the
 * same five columns back from a cursor, starting at an offset the caller gives.
 */
package com.teldero.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.teldero.greendao.bean.GDUserReport;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/** DAO for table "GDUSER_REPORT".*/
public class GDUserReportDao extends AbstractDao<GDUserReport, Long> {

    public static final String TABLENAME = "GDUSER_REPORT";

    /**
     * Properties of entity GDUserReport.
     */
    public static class Properties {
        /**
         * Ordinal 0 but not the key; its TEXT column allows NULL and duplicate values.
         */
        public final static Property Id = new Property(0, String.class, "id", false, "ID");
        public final static Property Gd_id = new Property(1, Long.class, "gd_id", true, "_id");
        public final static Property DbTag = new Property(2, String.class, "dbTag", false, "DB_TAG");
        public final static Property DbTime = new Property(3, long.class, "dbTime", false, "DB_TIME");
        public final static Property DbData = new Property(4, String.class, "dbData", false, "DB_DATA");
    }


    public GDUserReportDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public GDUserReportDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column positions must match ordinals 0 to 4 in Properties, because binding and reading
        // go by position, not by name.
        db.execSQL("CREATE TABLE " + constraint + "\"GDUSER_REPORT\" (" +
                "\"ID\" TEXT," + // 0: id
                "\"_id\" INTEGER PRIMARY KEY ," + // 1: gd_id
                "\"DB_TAG\" TEXT," + // 2: dbTag
                "\"DB_TIME\" INTEGER NOT NULL ," + // 3: dbTime
                "\"DB_DATA\" TEXT);"); // 4: dbData
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GDUSER_REPORT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GDUserReport entity) {
        // Null fields are skipped below, so clearing first makes them NULL instead of leaving a
        // value from an earlier use of the statement.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Long gd_id = entity.getGd_id();
        // The key is bound at index 2 (ordinal 1 plus one); when null it stays unbound, so SQLite
        // picks a new row id.
        if (gd_id != null) {
            stmt.bindLong(2, gd_id);
        }
 
        String dbTag = entity.getDbTag();
        if (dbTag != null) {
            stmt.bindString(3, dbTag);
        }
        // Index 4 is always bound because dbTime is a primitive backing a NOT NULL column.
        stmt.bindLong(4, entity.getDbTime());
 
        String dbData = entity.getDbData();
        if (dbData != null) {
            stmt.bindString(5, dbData);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GDUserReport entity) {
        // Identical bindings for the Android SQLiteStatement path; keep this in step with the
        // overload above.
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
        // The key is ordinal 1: with offset 0 gd_id comes from cursor column 1, and with offset 5
        // from column 6.
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }    

    @Override
    public GDUserReport readEntity(Cursor cursor, int offset) {
        GDUserReport entity = new GDUserReport(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // gd_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // dbTag
            cursor.getLong(offset + 3), // dbTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // dbData
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GDUserReport entity, int offset) {
        // Refills an existing entity; every field is set, so NULL columns replace old values with
        // null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setGd_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDbTag(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDbTime(cursor.getLong(offset + 3));
        entity.setDbData(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GDUserReport entity, long rowId) {
        // For example, an insert that returns row id 12 sets gd_id to 12 and reports 12 as the
        // key.
        entity.setGd_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GDUserReport entity) {
        if(entity != null) {
            return entity.getGd_id();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(GDUserReport entity) {
        // Requires a non-null entity; a null gd_id marks an entity that has no row yet.
        return entity.getGd_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
