/*
 * Holds the database name and schema version that DbDataStore passes to DbUtils; this helper's own
 * create and upgrade callbacks do nothing.
 */
package com.teldero.d;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库管理类
 */
public class DbOpenHelper extends SQLiteOpenHelper {
	public static String dbName = "data_db";
	public static int dbVersion = 8;

	protected DbOpenHelper() {
		super(null, null, 0, null);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
