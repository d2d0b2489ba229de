/*
 * Wraps a DbDataStore of DraftsData to save, find, page and delete drafts. It also keeps a
 * "drafts_updata" preference, keyed by login user id, that marks whether drafts changed since the
 * list was last opened. Saving sets the flag true; loading the list, a reported send and edits
 * returned to DraftsActivity set it false. isDraftsUpdata reports the flag together with the draft
 * count from a worker thread.
 */
package com.teldero.view.user.drafts;

import android.content.Context;
import android.text.TextUtils;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.teldero.app.AppApplication;
import com.teldero.bean.DraftsData;
import com.teldero.bean.UserInfo;
import com.teldero.d.DbDataStore;
import com.teldero.utils.LoginManager;
import com.teldero.utils.SharePrefUtils;
import com.teldero.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DraftsManager {
	private DbDataStore<DraftsData> dataStore;
	private Context context;

	public DraftsManager(Context context) {
		this.context = context;
		dataStore = new DbDataStore<>(DraftsData.class);
	}

	public void saveToDrafts(DraftsData data, DbDataStore.DataCallback callback) {
		if(data==null) return;
		UserInfo info = AppApplication.getApp().getUserInfo();
		// Without a user, nothing is saved and the login screen is opened instead. For article
		// drafts (type 6), the uuid is also kept under "last_article_drafts".
		if (info != null) {
			//文章草稿
			if(data.getType()==6){
				SharePrefUtils.saveSharePf("last_article_drafts", ""+data.getUuid());
			}
			List<DraftsData> list = new ArrayList<>();
			list.add(data);
			dataStore.saveData(list, info.getId(), callback);
			onSaveDrafts();
		}else{
			LoginManager.getInstence().login(context);
		}
	}

	public boolean checkExist(long id) {
		Selector selector = Selector.from(DraftsData.class);
		// Callers pass a draft's uuid, which is matched against the "id" column.
		DraftsData data = dataStore.findDataByTid(selector.where("id", "==", id));
		return data != null;
	}

	public long checkExist(String commentMsg, String pid, String commentId, String commentUid) {
		DraftsData data = getDratfsDatas(pid, commentId, commentMsg, commentUid);
		if (data == null) {
			// Returns -1 when nothing matches; onSendSuccess deletes only when the result is above
			// 0.
			return -1;
		}
		return data.getUuid();
	}

	public void getDraftsDatas(int pageNo, final DraftsResultListener listener) {
		// With no user, the listener is never called; the update flag is cleared either way.
		if(AppApplication.getApp().getUserInfo()!= null){
			dataStore.findData(pageNo,AppApplication.getApp().getUserInfo().getId(), new DbDataStore.DataCallback<DraftsData>() {
				@Override
				public void onSuccess(List<DraftsData> datas) {
					if (listener != null) {
						listener.result(datas);
					}
				}
			});
		}
		onClickDrafts();
	}

	public DraftsData getDratfsDatas(String pid, String commentId, String commentMsg, String commentUid) {
		Selector selector = Selector.from(DraftsData.class);
		// haveSeterMsg records whether a where clause has begun, so the first non-empty field uses
		// where and later ones use and. For an empty message, pid "5" and commentId "9", this
		// gives where pid == 5 and tid == 9. With every field empty, the selector has no filter.
		boolean haveSeterMsg=false;
		if(!TextUtils.isEmpty(commentMsg)){
			selector.where("message", "==", commentMsg);
			haveSeterMsg=true;
		}
		if(!TextUtils.isEmpty(pid)){
			if(haveSeterMsg){
				selector.and("pid", "==", pid);
			}else{
				selector.where("pid", "==", pid);
				haveSeterMsg=true;
			}
		}
		if(!TextUtils.isEmpty(commentId)){
			if(haveSeterMsg){
				selector.and("tid", "==", commentId);
			}else{
				selector.where("tid", "==", commentId);
				haveSeterMsg=true;
			}
		}
		if(!TextUtils.isEmpty(commentUid)){
			if(haveSeterMsg){
				selector.and("uid", "==", commentUid);
			}else{
				selector.where("uid", "==", commentUid);
			}
		}

		DraftsData data = dataStore.findDataByTid(selector);
		return data;
	}

	public void onSendSuccess(final String commentMsg, final String pid, final String commentId,
			final String commentUid) {
		onClickDrafts();
		// The update flag is cleared at once; the lookup and delete run on a worker thread.
		new Thread() {
			public void run() {
				long id = checkExist(commentMsg, pid, commentId, commentUid);
				if (id > 0) {
					deleteDrafts(id);
				}
			};
		}.start();
	}

	public void deleteDrafts(long id) {
		// Deletes only after confirming the record exists; any exception is printed and swallowed.
		try {
			if (checkExist(id)) {
				dataStore.deleteData(DraftsData.class, WhereBuilder.b("id", "==", id));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deleteAllDrafts(){
		try {
			dataStore.deleteData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public interface DraftsResultListener {
		public void result(List<DraftsData> list);
	}

	public void onSaveDrafts() {
		SharePrefUtils.saveSharePf("drafts_updata" + AppApplication.getApp().getLoginUserId(), true);
	}

	public void findDataById(String uuid, DbDataStore.DataCallback callback) {
		dataStore.findDataById(StringUtils.toLong(uuid), AppApplication.getApp().getLoginUserId(), callback);
	}

	public void onClickDrafts() {
		SharePrefUtils.saveSharePf("drafts_updata" + AppApplication.getApp().getLoginUserId(), false);
	}

	public void isDraftsUpdata(final DraftsUpdateListener listener) {

		new Thread() {
			@Override
			public void run() {
				super.run();
				long count = dataStore.getDataCount();
				boolean up = SharePrefUtils.getSharePf("drafts_updata" + AppApplication.getApp().getLoginUserId(),
						false);
				// The callback runs on the worker thread, so a listener must switch to the main
				// thread before touching views.
				listener.onUpdata(up, count);
			}
		}.start();
		SharePrefUtils.getSharePf("drafts_updata" + AppApplication.getApp().getLoginUserId(), false);
	}

	public interface DraftsUpdateListener {
		public void onUpdata(boolean update, long count);
	}
}
