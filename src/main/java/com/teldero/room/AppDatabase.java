/*
 * Provides the app's single Room database over the ReadHistory and VideoAd tables, exposing one
 * DAO per table and upgrading schema version 1 to 2 by creating the VideoAd table.
 */
package com.teldero.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;
import android.support.annotation.NonNull;

import com.teldero.app.AppApplication;
import com.teldero.config.ContentData;
import com.teldero.room.bean.VideoAd;
import com.teldero.room.dao.ReadHistoryDao;
import com.teldero.room.dao.VideoAdDao;

public abstract class AppDatabase extends RoomDatabase {
    private static AppDatabase instance;

    /**
     * Double-checked locking builds the database at most once per process, named by
     * ContentData.dbName and bound to the application context; registering MIGRATION_1_2 lets a
     * version-1 file upgrade in place.
     */
    public static AppDatabase getInstance() {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(AppApplication.getApp(), AppDatabase.class, ContentData.dbName).addMigrations(MIGRATION_1_2).build();
                }
            }
        }
        return instance;
    }

    public abstract ReadHistoryDao userDao();

    public abstract VideoAdDao videoAdDao();

    // Schema version 1 -> 2 adds the VideoAd table
    private static Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // The column layout here must match what validateMigration expects for VideoAd, or
            // opening the database after the upgrade throws.
            database.execSQL(TableSqlHelper.addTable(VideoAd.class,"CREATE TABLE IF NOT EXISTS `${TABLE_NAME}` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `newsId` INTEGER NOT NULL)"));

        }
    };
}
