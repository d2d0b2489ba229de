/*
 * Maps GDUserPraise objects to rows of the GDUSER_PRAISE SQLite table for greenDAO's AbstractDao.
 * The key is the third property, gd_id in the _id column. The ID column is an ordinary text field
 * with no uniqueness constraint. createTable, both bindValues overloads and the cursor readers
 * follow the Properties ordinals, so the key is bound at index 3 and read from cursor column
 * offset plus 2. After an insert the base class calls updateKeyAfterInsert to store the new row id
 * in gd_id.
 */
package com.teldero.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.teldero.greendao.bean.GDUserPraise;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/** DAO for table "GDUSER_PRAISE".*/
public class GDUserPraiseDao extends AbstractDao<GDUserPraise, Long> {

    public static final String TABLENAME = "GDUSER_PRAISE";

    /**
     * Properties of entity GDUserPraise.
     */
    public static class Properties {
        /**
         * Despite its name, this is not the key: its primary-key flag is false and its column is
         * plain TEXT.
         */
        public final static Property Id = new Property(0, String.class, "id", false, "ID");
        public final static Property Data = new Property(1, String.class, "data", false, "DATA");
        public final static Property Gd_id = new Property(2, Long.class, "gd_id", true, "_id");
        public final static Property DbTag = new Property(3, String.class, "dbTag", false, "DB_TAG");
        public final static Property DbTime = new Property(4, long.class, "dbTime", false, "DB_TIME");
    }


    public GDUserPraiseDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public GDUserPraiseDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties ordinals, because bind indexes and
        // cursor offsets are derived from those positions rather than from column names.
        db.execSQL("CREATE TABLE " + constraint + "\"GDUSER_PRAISE\" (" +
                "\"ID\" TEXT," + // 0: id
                "\"DATA\" TEXT," + // 1: data
                "\"_id\" INTEGER PRIMARY KEY ," + // 2: gd_id
                "\"DB_TAG\" TEXT," + // 3: dbTag
                "\"DB_TIME\" INTEGER NOT NULL );"); // 4: dbTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GDUSER_PRAISE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GDUserPraise entity) {
        // Clears earlier bindings so that a null field skipped below becomes NULL rather than
        // keeping the previous entity's value.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(2, data);
        }
 
        Long gd_id = entity.getGd_id();
        // Bound at index 3 (ordinal 2 plus one); when null it is left unbound, so SQLite assigns a
        // new row id on insert.
        if (gd_id != null) {
            stmt.bindLong(3, gd_id);
        }
 
        String dbTag = entity.getDbTag();
        if (dbTag != null) {
            stmt.bindString(4, dbTag);
        }
        stmt.bindLong(5, entity.getDbTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GDUserPraise entity) {
        // Same bindings as the DatabaseStatement overload; change both together.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String data = entity.getData();
        if (data != null) {
            stmt.bindString(2, data);
        }
 
        Long gd_id = entity.getGd_id();
        if (gd_id != null) {
            stmt.bindLong(3, gd_id);
        }
 
        String dbTag = entity.getDbTag();
        if (dbTag != null) {
            stmt.bindString(4, dbTag);
        }
        stmt.bindLong(5, entity.getDbTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is ordinal 2: with offset 4, for example, gd_id is read from cursor column 6.
        return cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }    

    @Override
    public GDUserPraise readEntity(Cursor cursor, int offset) {
        // Argument order follows the ordinals; dbTime at offset plus 4 is read with getLong and no
        // null check because its column is NOT NULL.
        GDUserPraise entity = new GDUserPraise(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // data
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // gd_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // dbTag
            cursor.getLong(offset + 4) // dbTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GDUserPraise entity, int offset) {
        // Fills an existing entity in place, so NULL columns overwrite old field values with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setData(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGd_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setDbTag(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDbTime(cursor.getLong(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GDUserPraise entity, long rowId) {
        // rowId is the row id of the insert, which _id aliases, so it becomes gd_id.
        entity.setGd_id(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GDUserPraise entity) {
        if(entity != null) {
            return entity.getGd_id();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(GDUserPraise entity) {
        // A null gd_id means no row has been inserted yet; unlike getKey, this needs a non-null
        // entity.
        return entity.getGd_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
