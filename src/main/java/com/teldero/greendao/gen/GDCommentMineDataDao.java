/*
 * Maps GDCommentMineData objects to rows of the GDCOMMENT_MINE_DATA table, using the nullable
 * gd_id field at ordinal 1 as the _id primary key. A null gd_id leaves the key unbound on insert,
 * so SQLite assigns a new row id, which is then written back into the entity. It supplies the
 * table DDL, binds entity fields to statement parameters, reads cursor rows back into entities and
 * gives the base class the key it needs for caching and updates. The id field is an ordinary text
 * column, not the key.
 */
package com.teldero.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.teldero.greendao.bean.GDCommentMineData;

import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "GDCOMMENT_MINE_DATA".
*/
public class GDCommentMineDataDao extends AbstractDao<GDCommentMineData, Long> {

    public static final String TABLENAME = "GDCOMMENT_MINE_DATA";

    /**
     * Properties of entity GDCommentMineData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A plain nullable text column; despite its name it is neither the primary key nor unique.
         */
        public final static Property Id = new Property(0, String.class, "id", false, "ID");
        /**
         * Key property; it sits at ordinal 1, so its cursor column is offset+1 and its statement
         * parameter is 2.
         */
        public final static Property Gd_id = new Property(1, Long.class, "gd_id", true, "_id");
        public final static Property DbTag = new Property(2, String.class, "dbTag", false, "DB_TAG");
        public final static Property DbTime = new Property(3, long.class, "dbTime", false, "DB_TIME");
        public final static Property DbData = new Property(4, String.class, "dbData", false, "DB_DATA");
    }


    public GDCommentMineDataDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public GDCommentMineDataDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY without NOT NULL, so inserting NULL there makes
        // SQLite pick the next row id.
        db.execSQL("CREATE TABLE " + constraint + "\"GDCOMMENT_MINE_DATA\" (" + //
                "\"ID\" TEXT," + // 0: id
                "\"_id\" INTEGER PRIMARY KEY ," + // 1: gd_id
                "\"DB_TAG\" TEXT," + // 2: dbTag
                "\"DB_TIME\" INTEGER NOT NULL ," + // 3: dbTime
                "\"DB_DATA\" TEXT);"); // 4: dbData
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GDCOMMENT_MINE_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GDCommentMineData entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        // Leaving a null key unbound makes it NULL after clearBindings, which lets SQLite assign
        // the row id on insert.
        Long gd_id = entity.getGd_id();
        if (gd_id != null) {
            stmt.bindLong(2, gd_id);
        }
 
        String dbTag = entity.getDbTag();
        if (dbTag != null) {
            stmt.bindString(3, dbTag);
        }
        // dbTime is a primitive long, so it is always bound; an unset value is stored as 0,
        // matching the NOT NULL column.
        stmt.bindLong(4, entity.getDbTime());
 
        String dbData = entity.getDbData();
        if (dbData != null) {
            stmt.bindString(5, dbData);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GDCommentMineData entity) {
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
        // The key column is read as null when NULL so a cursor row and an entity report the same
        // missing-key state.
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public GDCommentMineData readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull first, because getLong or getString on NULL
        // would yield 0 or null depending on type, not the entity's Long null.
        GDCommentMineData entity = new GDCommentMineData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // gd_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // dbTag
            cursor.getLong(offset + 3), // dbTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // dbData
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GDCommentMineData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setGd_id(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDbTag(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDbTime(cursor.getLong(offset + 3));
        entity.setDbData(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GDCommentMineData entity, long rowId) {
        // Copies the id SQLite assigned back to the entity; if an insert with a null gd_id got row
        // id 7, the entity's gd_id becomes 7.
        entity.setGd_id(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GDCommentMineData entity) {
        if(entity != null) {
            return entity.getGd_id();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override 
    public boolean hasKey(GDCommentMineData entity) {
        // A null gd_id means the entity has not been inserted yet, since inserts always fill it
        // through updateKeyAfterInsert.
        return entity.getGd_id() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
