// Stand-in for the Getui GS SDK's table base. Its database is not given a context here, so each
// table lives in an in-memory SQLite database for the life of the process; blobs hold the bytes
// as given.
package com.getui.gs.ias.store.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class TableHelper {

    final SQLiteOpenHelper dbHelper = new SQLiteOpenHelper(null, null, null, 1) {
        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(getCreateTableSql());
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    };

    abstract String getTableName();

    abstract String getCreateTableSql();

    static byte[] bytesToBlob(byte[] bytes) {
        return bytes;
    }

    static String blobToString(byte[] blob) {
        return new String(blob);
    }
}
