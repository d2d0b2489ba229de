/*
 * Caches praise messages for the current user in the shared local database and reads them back by
 * page, running each database call on its own background thread. Saved rows wrap the full
 * PraiseData as JSON together with id, uid and time columns; reads filter on uid, order by time
 * and parse the JSON back. Every operation hands a PraiseResult holding the callback to the
 * handler, which calls onSuccess on the thread that created the cache.
 */
package com.teldero.view.message.cache;

import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.teldero.app.AppApplication;
import com.teldero.bean.PraiseData;
import com.teldero.d.DbOpenHelper;
import com.teldero.utils.SharePrefUtils;
import com.teldero.utils.TimeUtils;
import com.teldero.view.message.list.PraiseResult;
import com.teldero.view.message.data.Callbacks;

import java.util.ArrayList;
import java.util.List;

public class PraiseCache {
	private DbUtils db;

	public PraiseCache() {
		try {
			db = DbUtils.create(AppApplication.getApp(), DbOpenHelper.dbName,
					DbOpenHelper.dbVersion, new DbUtils.DbUpgradeListener() {

						@Override
						public void onUpgrade(DbUtils db, int arg1, int arg2) {

						}
					});
			// The table is created on first use; the upgrade listener ignores version changes.
			db.createTableIfNotExist(PraiseData.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void findSysMsgById(final String id,
			final Callbacks.DataCallback<PraiseData> onFindSQLiteData) {
		new Thread() {
			public void run() {
				PraiseData data = null;
				try {
					data = db.findById(PraiseData.class, id);
				} catch (Exception e) {
					e.printStackTrace();
				}
				PraiseResult result = new PraiseResult();
				// Both not found and a query error end here, so the callback receives null instead
				// of an empty list.
				if (data == null) {
					result.setList(null);
				} else {
					List<PraiseData> d = new ArrayList<PraiseData>();
					d.add(data);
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


	/**
	 * Unlike CommentMineCache.findSysMsg, the limit comes before top here, so callers must match
	 * this order.
	 */
	public void findSysMsg(final int page,final int limit,
			final int top,
			final Callbacks.DataCallback<PraiseData> onFindSQLiteData) {
		new Thread() {
			public void run() {
				List<PraiseData> dataList = null;
				try {
					// The offset is limit times (page - 1): page 2 with limit 10 skips 10 rows.
					// Results are newest first by time and limited to the current uid.
					dataList = db.findAll(Selector
							.from(PraiseData.class).limit(limit).offset(limit * (page-1))
							.orderBy("time", true)
							.where("uid", "=", AppApplication.getApp().getUserId_2()));
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (dataList == null) {
					dataList = new ArrayList<PraiseData>();
				}
				List<PraiseData> dataList2 =new ArrayList<PraiseData>();
				// stop at the first stored entry that fails to parse
				for (int i = 0; i < dataList.size(); i++) {
					try {
						PraiseData data=com.alibaba.fastjson.JSONObject.parseObject(
								dataList.get(i).getData(),
								PraiseData.class);

						dataList2.add(data);
					} catch (Exception e) {
						break;
					}

				}
				PraiseResult result2 = new PraiseResult();
				result2.setList(dataList2);
				result2.setOnFindSQLiteData(onFindSQLiteData);
				Message msg2 = Message.obtain();
				msg2.what = 0;
				msg2.obj = result2;
				// The callback is delivered top milliseconds later, counted after the query
				// finishes.
				handler.sendMessageDelayed(msg2, top);
			}
		}.start();
	}

	public void saveSysMsg(final List<PraiseData> datas,
			final Callbacks.DataCallback<PraiseData> onFindSQLiteData) {
		// Nothing is saved and no callback fires when the list is null or empty.
		if (datas == null||datas.size()==0) {
			return;
		}
		final List<PraiseData> datas2 = new ArrayList<PraiseData>();
		datas2.addAll(datas);
		new Thread() {
			public void run() {

				final List<PraiseData> saveAll = new ArrayList<PraiseData>();
				String uid = AppApplication.getApp().getUserId_2();
				for (PraiseData sysMsgData : datas2) {
					PraiseData data = new PraiseData();
					data.setData(com.alibaba.fastjson.JSONObject.toJSONString(sysMsgData));
					data.setUid(uid);
					// time is parsed from praise_data's create time, and the queries above sort by
					// it.
					data.setTime(TimeUtils.parserSysTime(sysMsgData.getPraise_data().getPraise_createtime()));
					data.setId(sysMsgData.getId());
					
					saveAll.add(data);
				}
				try {
					// Rows with an existing id are updated, so saving the same praise twice keeps
					// one row.
					db.saveOrUpdateAll(saveAll);
				} catch (Exception e) {
					// After a failed save the stored last praise id goes back to "0".
					SharePrefUtils.saveSharePf("msg_center_last_praise_id",
							"0");
					e.printStackTrace();

				}
				
				// No list is set on this result; the callback only reports that the save attempt
				// has finished.
				final PraiseResult result2 = new PraiseResult();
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
			db.deleteAll(PraiseData.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Bound to the Looper of the thread that constructs PraiseCache, which is where onSuccess
	 * runs.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				PraiseResult data = (PraiseResult) msg.obj;
				data.getOnFindSQLiteData().onSuccess(data.getList());
			}
		};
	};
}
