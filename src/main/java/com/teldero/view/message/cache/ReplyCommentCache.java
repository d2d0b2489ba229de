/*
 * Stores replies to a comment in the shared local database and reads them back grouped by that
 * parent comment's id (fmango_id), not by user. Each database call runs on a new thread, and its
 * result goes to the handler as a ReplyCommentResult that carries the caller's callback. Unlike
 * the other caches, replies are saved as they are rather than wrapped as JSON, and no delete or
 * lookup by id is offered.
 */
package com.teldero.view.message.cache;

import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.teldero.app.AppApplication;
import com.teldero.bean.CommentMineData;
import com.teldero.bean.ReplyCommentData;
import com.teldero.d.DbOpenHelper;
import com.teldero.utils.TimeUtils;
import com.teldero.view.message.list.ReplyCommentResult;
import com.teldero.view.message.data.Callbacks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReplyCommentCache {
	private DbUtils db;

	public ReplyCommentCache() {
		try {
			db = DbUtils.create(AppApplication.getApp(), DbOpenHelper.dbName,
					DbOpenHelper.dbVersion, new DbUtils.DbUpgradeListener() {

						@Override
						public void onUpgrade(DbUtils db, int arg1, int arg2) {

						}
					});
			// Creates the reply table if needed; the upgrade listener does nothing.
			db.createTableIfNotExist(ReplyCommentData.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}


	

	public void findSysMsg(final int page,final String fmangoId,final int limit,
			final int top,
			final Callbacks.DataCallback<ReplyCommentData> onFindSQLiteData) {
		new Thread() {
			public void run() {
				List<ReplyCommentData> dataList = null;
				try {
					// Pages count from 1 with an offset of limit times (page - 1), newest first,
					// and only replies linked to fmangoId.
					dataList = db.findAll(Selector
							.from(ReplyCommentData.class).limit(limit).offset(limit * (page-1))
							.orderBy("time", true)
							.where("fmango_id", "=", fmangoId));
				} catch (DbException e) {
					e.printStackTrace();
				}

				if (dataList == null) {
					dataList = new ArrayList<ReplyCommentData>();
				}
				// Reversing the newest-first page puts it in ascending time order, so the oldest
				// reply of the page comes first.
				Collections.reverse(dataList);
				ReplyCommentResult result2 = new ReplyCommentResult();
				result2.setList(dataList);
				result2.setOnFindSQLiteData(onFindSQLiteData);
				Message msg2 = Message.obtain();
				msg2.what = 0;
				msg2.obj = result2;
				// top delays delivery by that many milliseconds.
				handler.sendMessageDelayed(msg2, top);
			}
		}.start();
	}

	public void getLastId(final String fmangoId,final Callbacks.DataCallback<ReplyCommentData> onFindSQLiteData){
		new Thread(){
			@Override
			public void run() {
				List<ReplyCommentData> dataList = new ArrayList<ReplyCommentData>();
				try {
					// limit(1) with time descending returns at most the single newest reply for
					// this parent.
					dataList = db.findAll(Selector
							.from(ReplyCommentData.class).limit(1)
							.orderBy("time", true)
							.where("fmango_id", "=", fmangoId));
				} catch (DbException e) {
					e.printStackTrace();
				}
				
				ReplyCommentResult result = new ReplyCommentResult();
				result.setList(dataList);
				result.setOnFindSQLiteData(onFindSQLiteData);
				Message msg = Message.obtain();
				msg.what = 0;
				msg.obj = result;
				handler.sendMessage(msg);
			
				
			}
		}.start();
	} 
	
	public void saveSysMsg(final CommentMineData data,final List<ReplyCommentData> datas,
			final Callbacks.DataCallback<ReplyCommentData> onFindSQLiteData) {
		// A null list returns with no callback; an empty list still starts the thread and fires
		// the callback.
		if (datas == null) {
			return;
		}
		final List<ReplyCommentData> datas2 = new ArrayList<ReplyCommentData>();
		datas2.addAll(datas);
		new Thread() {
			public void run() {
				// The list is a copy but the elements are the caller's own objects, so uid, time
				// and fmango_id are written onto them.
				for (ReplyCommentData sysMsgData : datas2) {
					sysMsgData.setUid(AppApplication.getApp().getUserId_2());
					sysMsgData
							.setTime(TimeUtils.parserSysTime(sysMsgData
									.getComment_createtime()));
					// The parent comment's id links each reply to it; findSysMsg and getLastId
					// filter on this value.
					sysMsgData.setFmango_id(data.getId());
				}
				try {
					db.saveOrUpdateAll(datas2);
				} catch (DbException e) {

					e.printStackTrace();

				}

				// This result has no list set, and it is sent even if the save failed.
				ReplyCommentResult result2 = new ReplyCommentResult();
				result2.setOnFindSQLiteData(onFindSQLiteData);
				Message msg2 = Message.obtain();
				msg2.what = 0;
				msg2.obj = result2;
				handler.sendMessage(msg2);
			}
		}.start();
	}


	/**
	 * onSuccess runs on the Looper of the thread that created this cache.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				ReplyCommentResult data = (ReplyCommentResult) msg.obj;
				data.getOnFindSQLiteData().onSuccess(data.getList());
			}
		};
	};
}
