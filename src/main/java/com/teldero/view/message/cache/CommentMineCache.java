/*
 * Caches the user's own comment messages in the shared local database and reads them back page by
 * page, running each database call on a new background thread. Every query and save puts its
 * outcome and the caller's callback into a CommentMineResult and posts it to the handler, which
 * calls onSuccess on the thread that built the cache. Each row is a wrapper: the whole object
 * serialised to JSON in its data field, plus id, uid and time columns used for lookup and
 * ordering. Because of this, findSysMsg has to parse every row back into an object.
 */
package com.teldero.view.message.cache;

import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.teldero.app.AppApplication;
import com.teldero.bean.CommentMineData;
import com.teldero.d.DbOpenHelper;
import com.teldero.utils.SharePrefUtils;
import com.teldero.utils.TimeUtils;
import com.teldero.view.message.list.CommentMineResult;
import com.teldero.view.message.data.Callbacks;

import java.util.ArrayList;
import java.util.List;

public class CommentMineCache {
	/**
	 * If creation fails in the constructor this stays null, and each later database call then
	 * throws inside its own try block.
	 */
	private DbUtils db;

	public CommentMineCache() {
		try {
			db = DbUtils.create(AppApplication.getApp(), DbOpenHelper.dbName,
					DbOpenHelper.dbVersion, new DbUtils.DbUpgradeListener() {

						@Override
						public void onUpgrade(DbUtils db, int arg1, int arg2) {

						}
					});
			// Makes sure the wrapper table exists before any query; the upgrade listener above
			// does nothing on version change.
			db.createTableIfNotExist(CommentMineData.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void findSysMsgById(final String id,
			final Callbacks.DataCallback<CommentMineData> onFindSQLiteData) {
		new Thread() {
			public void run() {
				CommentMineData data = null;
				try {
					data = db.findById(CommentMineData.class, id);
				} catch (Exception e) {
					e.printStackTrace();
				}
				CommentMineResult result = new CommentMineResult();
				// A missing row and a failed query both deliver a null list, not an empty one.
				if (data == null) {
					result.setList(null);
				} else {
					List<CommentMineData> d = new ArrayList<CommentMineData>();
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
	 * The parameter order is page, top, limit, which differs from PraiseCache's page, limit, top.
	 */
	public void findSysMsg(final int page,final int top,
			final int limit,
			final Callbacks.DataCallback<CommentMineData> onFindSQLiteData) {
		new Thread() {
			public void run() {
				List<CommentMineData> dataList = null;
				try {
					// Pages start at 1: with limit 20, page 1 reads from offset 0 and page 3 from
					// offset 40. Rows are newest first by time (desc is true) and belong to the
					// current user id only.
					dataList = db.findAll(Selector
							.from(CommentMineData.class).limit(limit).offset(limit * (page-1))
							.orderBy("time", true)
							.where("uid", "=", AppApplication.getApp().getUserId_2()));
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (dataList == null) {
					dataList = new ArrayList<CommentMineData>();
				}
				List<CommentMineData> dataList2 =new ArrayList<CommentMineData>();
				// stop at the first stored entry that fails to parse
				for (int i = 0; i < dataList.size(); i++) {
					try {
						CommentMineData data=com.alibaba.fastjson.JSONObject.parseObject(
								dataList.get(i).getData(),
								CommentMineData.class);

						dataList2.add(data);
					} catch (Exception e) {
						break;
					}

				}
				CommentMineResult result2 = new CommentMineResult();
				result2.setList(dataList2);
				result2.setOnFindSQLiteData(onFindSQLiteData);
				Message msg2 = Message.obtain();
				msg2.what = 0;
				msg2.obj = result2;
				// top is the delivery delay in milliseconds; for example, 300 holds the result
				// back 0.3 s after the query finishes.
				handler.sendMessageDelayed(msg2, top);
			}
		}.start();
	}

	public void saveSysMsg(final List<CommentMineData> datas,
			final Callbacks.DataCallback<CommentMineData> onFindSQLiteData) {
		// For null or empty input the method returns at once and the callback is never called.
		if (datas == null||datas.size()==0) {
			return;
		}
		// Copying the list lets the caller change its own list while the thread runs, though the
		// elements are shared.
		final List<CommentMineData> datas2 = new ArrayList<CommentMineData>();
		datas2.addAll(datas);
		new Thread() {
			public void run() {

				final List<CommentMineData> saveAll = new ArrayList<CommentMineData>();
				String uid = AppApplication.getApp().getUserId_2();
				for (CommentMineData sysMsgData : datas2) {
					CommentMineData data = new CommentMineData();
					data.setData(com.alibaba.fastjson.JSONObject.toJSONString(sysMsgData));
					data.setId(sysMsgData.getId());
					data.setUid(uid);
					// Without comment_data the wrapper's time is left unset, so its place in the
					// time ordering is not taken from the message.
					if(sysMsgData.getComment_data()!=null){
						data.setTime(TimeUtils.parserSysTime(sysMsgData.getComment_data().getComment_createtime()));
					}
					
					saveAll.add(data);
				}
				try {
					// saveOrUpdateAll updates a row that has the same id instead of adding a
					// duplicate.
					db.saveOrUpdateAll(saveAll);
				} catch (Exception e) {
					SharePrefUtils.saveSharePf("msg_center_last_comment_id",
							"0");
					e.printStackTrace();

				}
				
				// This result carries no list, and it is sent even after a failed save, so the
				// callback signals completion but does not return the saved items.
				final CommentMineResult result2 = new CommentMineResult();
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
			db.deleteAll(CommentMineData.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Built with the no-argument constructor, so it binds to the Looper of the thread that
	 * constructs the cache; constructing it on a thread without a Looper throws.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			// Only what 0 is ever posted, and obj is always a CommentMineResult with its callback
			// set.
			if (msg.what == 0) {
				CommentMineResult data = (CommentMineResult) msg.obj;
				data.getOnFindSQLiteData().onSuccess(data.getList());
			}
		};
	};
}
