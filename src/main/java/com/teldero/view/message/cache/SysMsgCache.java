/*
 * Caches system messages in the shared local database and serves them back by page, by id, or
 * within a create-time range, running each database call on a new background thread. Reads use the
 * uid "0" when no user is logged in, while saves always stamp the current user id. Each operation
 * sends a SysMsgResult holding the caller's callback to the handler, which calls onSuccess after a
 * fixed delay for range and page reads. System messages are stored directly, without a JSON
 * wrapper.
 */
package com.teldero.view.message.cache;

import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.teldero.app.AppApplication;
import com.teldero.bean.SysMsgData;
import com.teldero.d.DbOpenHelper;
import com.teldero.view.message.list.SysMsgResult;
import com.teldero.view.message.data.Callbacks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SysMsgCache {
	private DbUtils db;

	public SysMsgCache() {
		try {
			db = DbUtils.create(AppApplication.getApp(), DbOpenHelper.dbName,
					DbOpenHelper.dbVersion, new DbUtils.DbUpgradeListener() {

						@Override
						public void onUpgrade(DbUtils db, int arg1, int arg2) {

						}
					});
			// Creates the table if it is missing; the upgrade listener does nothing.
			db.createTableIfNotExist(SysMsgData.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The id here is an int, while the other caches look up by String.
	 */
	public void findSysMsgById(final int msgId,
			final Callbacks.DataCallback<SysMsgData> onFindSQLiteData) {
		new Thread() {
			public void run() {
				SysMsgData sysMsgData = null;
				try {
					sysMsgData = db.findById(SysMsgData.class, msgId);
				} catch (Exception e) {
					e.printStackTrace();
				}
				SysMsgResult result = new SysMsgResult();
				// A missing row or a failed query gives the callback a null list.
				if (sysMsgData == null) {
					result.setList(null);
				} else {
					List<SysMsgData> d = new ArrayList<SysMsgData>();
					d.add(sysMsgData);
					result.setList(d);
				}
				result.setOnFindSQLiteData(onFindSQLiteData);
				Message msg = Message.obtain();
				msg.what = 0;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}.start();

	}

	public void findSysMsgByDay(final String startTime, final String endTime,
			final Callbacks.DataCallback<SysMsgData> onFindSQLiteData) {
		new Thread() {
			public void run() {
				List<SysMsgData> dataList = null;

				// A logged-out user reads rows saved under uid "0".
				String uId="0";
				if(AppApplication.getApp().isLogin()){
					uId=AppApplication.getApp().getUserId_2();
				}
				try {
					// create_time must lie between startTime and endTime inclusive, and rows come
					// back newest first by time.
					dataList = db.findAll(Selector
							.from(SysMsgData.class).where("create_time", "between", new String[]{startTime,endTime})
							.orderBy("time", true)
							.and("uid", "=", uId));
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (dataList == null) {
					dataList = new ArrayList<SysMsgData>();
				}
				// After the reverse, the oldest message in the range comes first.
				Collections.reverse(dataList);
				SysMsgResult result2 = new SysMsgResult();
				result2.setList(dataList);
				result2.setOnFindSQLiteData(onFindSQLiteData);
				Message msg2 = Message.obtain();
				msg2.what = 0;
				msg2.obj = result2;
				// The range result always arrives 50 ms after the query ends.
				handler.sendMessageDelayed(msg2, 50);
			}
		}.start();
	}

	public void findSysMsg(final int page,
			final Callbacks.DataCallback<SysMsgData> onFindSQLiteData) {
		new Thread() {
			public void run() {
				List<SysMsgData> dataList = null;

				String uId="0";
				if(AppApplication.getApp().isLogin()){
					uId=AppApplication.getApp().getUserId_2();
				}
				try {
					// The page size is fixed at 10: page 1 reads rows 0 to 9 and page 3 reads rows
					// 20 to 29.
					dataList = db.findAll(Selector
							.from(SysMsgData.class).limit(10).offset(10 * (page-1))
							.orderBy("time", true)
							.where("uid", "=", uId));
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (dataList == null) {
					dataList = new ArrayList<SysMsgData>();
				}
				// Each page is turned into oldest-first order before delivery.
				Collections.reverse(dataList);
				SysMsgResult result2 = new SysMsgResult();
				result2.setList(dataList);
				result2.setOnFindSQLiteData(onFindSQLiteData);
				Message msg2 = Message.obtain();
				msg2.what = 0;
				msg2.obj = result2;
				// the first page is delivered with a longer delay
				if(page!=1){
					// Later pages arrive after 50 ms and page 1 after 800 ms.
					handler.sendMessageDelayed(msg2, 50);
			}else{
				handler.sendMessageDelayed(msg2, 800);
				}
			
			}
		}.start();
	}

	public void saveSysMsg(final List<SysMsgData> datas,
			final Callbacks.DataCallback<SysMsgData> onFindSQLiteData) {
		// Only null is rejected; an empty list goes on to save nothing and still calls back with
		// an empty list.
		if (datas == null) {
			return;
		}
		final List<SysMsgData> datas2 = new ArrayList<SysMsgData>();
		datas2.addAll(datas);
		new Thread() {
			public void run() {
				String uId;
				uId=AppApplication.getApp().getUserId_2();
				for (SysMsgData sysMsgData : datas2) {
					// This writes onto the caller's message objects, because only the list itself
					// was copied.
					sysMsgData.setUid(uId);
				}

				try {
					db.saveOrUpdateAll(datas2);
				} catch (Exception e) {
					// A failed save returns without calling the callback.
					return;
				}
				final SysMsgResult result2 = new SysMsgResult();
				// On success the callback gets the saved messages, now carrying the uid.
				result2.setList(datas2);
				result2.setOnFindSQLiteData(onFindSQLiteData);
				Message msg2 = Message.obtain();
				msg2.what = 0;
				msg2.obj = result2;
				handler.sendMessage(msg2);
			}
		}.start();
	}


	public void deleteData() {

		try {
			db.deleteAll(SysMsgData.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Created with the no-argument constructor, so callbacks run on the Looper of the thread that
	 * built the cache.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				SysMsgResult data = (SysMsgResult) msg.obj;
				data.getOnFindSQLiteData().onSuccess(data.getList());
			}
		};
	};
}
