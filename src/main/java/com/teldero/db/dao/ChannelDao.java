package com.teldero.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.teldero.bean.ChannelItem;
import com.teldero.db.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 频道表的存取: each row is one ChannelItem (id, name, orderId, selected).
 */
public class ChannelDao {
	private DatabaseHelper helper;

	public ChannelDao(Context context) {
		helper = new DatabaseHelper(context);
	}

	public boolean addCache(ChannelItem item, String table) {
		ContentValues values = new ContentValues();
		values.put("id", item.getId());
		values.put("name", item.getName());
		values.put("orderId", item.getOrderId());
		values.put("selected", item.getSelected());
		SQLiteDatabase database = helper.getWritableDatabase();
		return database.insert(table, null, values) != -1;
	}

	/**
	 * Rows matching the selection, in orderId order, each as column name to text value.
	 */
	public List<Map<String, String>> listCache(String selection, String[] selectionArgs, String table) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		SQLiteDatabase database = helper.getReadableDatabase();
		Cursor cursor = database.query(false, table, null, selection, selectionArgs, null, null, "orderId", null);
		try {
			int cols = cursor.getColumnCount();
			while (cursor.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < cols; i++) {
					map.put(cursor.getColumnName(i), cursor.getString(i));
				}
				list.add(map);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	public void clearFeedTable(String table) {
		SQLiteDatabase database = helper.getWritableDatabase();
		database.delete(table, null, null);
	}
}
