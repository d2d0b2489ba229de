/*
 * Concrete Room database that defines the schema for both tables, builds the SQLite open helper
 * around it, and hands out one lazily created DAO per table. When the file is opened,
 * RoomOpenHelper calls createAllTables for a new file, or runs the registered migrations and then
 * validateMigration for an older one. onOpen then wires the live connection into the invalidation
 * tracker. Each DAO receives this object and runs its transactions and queries through it.
 */
package com.teldero.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.teldero.room.dao.ReadHistoryDao;
import com.teldero.room.dao.ReadHistoryDaoImpl;
import com.teldero.room.dao.VideoAdDao;
import com.teldero.room.dao.VideoAdDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public class AppDatabase_Impl extends AppDatabase {
  private volatile ReadHistoryDao userDaoInstance;

  private volatile VideoAdDao videoAdDaoInstance;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 2 here must equal the target version of MIGRATION_1_2; the two hash strings let
    // RoomOpenHelper check the identity stored in room_master_table against the schema this code
    // expects.
    final RoomOpenHelper openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ReadHistory` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT, `history` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `VideoAd` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `newsId` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps exactly one identity row, so reopening never
        // accumulates rows.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"f5dfef1b1cd1407995deaa9d78c45e07\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `ReadHistory`");
        _db.execSQL("DROP TABLE IF EXISTS `VideoAd`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the connection before the tracker is initialized and before callbacks run, so
        // both see a usable database.
        AppDatabase_Impl.this.mDatabase = _db;
        AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs after migrations and rebuilds each expected table from column name, type, not-null
      // flag and primary-key position, then compares it to what TableInfo.read finds. For example,
      // id is (INTEGER, not null, key position 1) and userId is (TEXT, nullable, 0 meaning not
      // part of the key). Any difference, such as a migration that leaves newsId nullable, throws
      // IllegalStateException with both layouts in the message, and the database does not open.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsReadHistory = new HashMap<String, TableInfo.Column>(3);
        _columnsReadHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsReadHistory.put("userId", new TableInfo.Column("userId", "TEXT", false, 0));
        _columnsReadHistory.put("history", new TableInfo.Column("history", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysReadHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesReadHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoReadHistory = new TableInfo("ReadHistory", _columnsReadHistory, _foreignKeysReadHistory, _indicesReadHistory);
        final TableInfo _existingReadHistory = TableInfo.read(_db, "ReadHistory");
        if (! _infoReadHistory.equals(_existingReadHistory)) {
          throw new IllegalStateException("Migration didn't properly handle ReadHistory(com.teldero.room.bean.ReadHistory).\n"
                  + " Expected:\n" + _infoReadHistory + "\n"
                  + " Found:\n" + _existingReadHistory);
        }
        final HashMap<String, TableInfo.Column> _columnsVideoAd = new HashMap<String, TableInfo.Column>(2);
        _columnsVideoAd.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsVideoAd.put("newsId", new TableInfo.Column("newsId", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideoAd = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVideoAd = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVideoAd = new TableInfo("VideoAd", _columnsVideoAd, _foreignKeysVideoAd, _indicesVideoAd);
        final TableInfo _existingVideoAd = TableInfo.read(_db, "VideoAd");
        if (! _infoVideoAd.equals(_existingVideoAd)) {
          throw new IllegalStateException("Migration didn't properly handle VideoAd(com.teldero.room.bean.VideoAd).\n"
                  + " Expected:\n" + _infoVideoAd + "\n"
                  + " Found:\n" + _existingVideoAd);
        }
      }
    }, "f5dfef1b1cd1407995deaa9d78c45e07", "ad95c60ffc64ac337981e87d3df1b1f2");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both tables are registered so observers are notified when either one is written.
    return new InvalidationTracker(this, "ReadHistory","VideoAd");
  }

  /**
   * Must not run on the main thread. It deletes every row from both tables in one transaction, so
   * either both are emptied or neither is.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ReadHistory`");
      _db.execSQL("DELETE FROM `VideoAd`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run after endTransaction because SQLite refuses VACUUM inside a
      // transaction; if the caller still holds an outer transaction, inTransaction is true and
      // VACUUM is skipped.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * The volatile field lets the unsynchronized first read return an already built DAO, while the
   * locked re-check ensures that racing callers create only one instance.
   */
  @Override
  public ReadHistoryDao userDao() {
    if (userDaoInstance != null) {
      return userDaoInstance;
    } else {
      synchronized(this) {
        if(userDaoInstance == null) {
          userDaoInstance = new ReadHistoryDaoImpl(this);
        }
        return userDaoInstance;
      }
    }
  }

  /**
   * Uses the same lazy, locked creation as userDao, also synchronized on this.
   */
  @Override
  public VideoAdDao videoAdDao() {
    if (videoAdDaoInstance != null) {
      return videoAdDaoInstance;
    } else {
      synchronized(this) {
        if(videoAdDaoInstance == null) {
          videoAdDaoInstance = new VideoAdDaoImpl(this);
        }
        return videoAdDaoInstance;
      }
    }
  }
}
