/*
 * Stores and looks up post drafts as DraftsData rows in a local database, filed under the
 * logged-in user's id, and keeps a per-user "drafts changed" flag in shared preferences. Saving a
 * draft sets the flag to true, while reading the drafts list or reporting a sent post sets it back
 * to false. isDraftsUpdata reads that flag, together with the row count, on a worker thread.
 * getDratfsDatas matches drafts on whichever of message, pid, tid and uid are non-empty, and
 * onSendSuccess uses that match to delete the draft behind a post that was just sent.
 */
package com.teldero.view.user.drafts;

import android.content.Context;
import android.text.TextUtils;

import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.sqlite.Selector;
import com.teldero.app.AppApplication;
import com.teldero.bean.DraftsData;
import com.teldero.bean.UserInfo;
import com.teldero.db.AppDBUtils;
import com.teldero.utils.LogUtils;
import com.teldero.utils.LoginHelper;
import com.teldero.utils.SharePrefUtils;

import java.util.ArrayList;
import java.util.List;

public class DraftsHelper 
{
	private AppDBUtils<DraftsData> draftsDb;
	private Context context;
	/**
	 * The context is only used to start the login flow when saving with no logged-in user.
	 */
	public DraftsHelper(Context context)
	{
		this.context = context;
		draftsDb = new AppDBUtils<DraftsData>(DraftsData.class);
	}
	
	
       /**
         *保存草稿，未登录时先登录
         * @param draftsBean
         * @param findDBDataListener
         */
	public void saveToDrafts(DraftsData draftsBean,AppDBUtils.FindDBDataListener findDBDataListener)
	{
	 
		// A null draft is ignored. With no user, login is started and the draft is not saved, so
		// the caller has to save again after login.
		if(draftsBean != null)		
		{
			UserInfo userInfo = AppApplication.getApp().getUserInfo();
			
			if(userInfo == null)
			{
			   LoginHelper.getInstence().login(context);				
			}else
			{
               // Drafts of type 6 also have their uuid stored under "last_article_drafts" before
               // the save.
               if(draftsBean.getType() == 6)
               {
               	SharePrefUtils.saveSharePf("last_article_drafts", draftsBean.getUuid()+"");
               }				
			   ArrayList<DraftsData> drafts = new ArrayList<DraftsData>();
			   drafts.add(draftsBean);
			   // saveData takes a list, so the single draft is wrapped in one. The row is filed
			   // under the current user's id, and the listener is handed to the database layer.
			   draftsDb.saveData(drafts, userInfo.getId(), findDBDataListener);
			   onSaveDrafts();
			}
		}		 
	}
	
	/**
	 * 草稿箱数据是否存在草稿箱中
	 * @param draftsId
	 * @return
	 */
	public boolean checkExist(long draftsId) 
	{
	 
		// Matches on the "id" column and is true when findDataByTid yields a row.
		return draftsDb.findDataByTid(Selector.from(DraftsData.class).where("id", "==", draftsId)) != null;
	}
	
	/**判断草稿是否存在草稿箱中
	 * @param message
	 * @return
	 */
	public long  checkExist(String message,String pid,String tid,String uid)
	{
		// Returns the uuid of the matched draft, or -1 when there is none. The arguments are
		// passed on in getDratfsDatas' order (pid, tid, message, uid), which differs from this
		// method's own order.
		DraftsData data = getDratfsDatas(pid, tid, message, uid);
		if(data != null)
		{
			return data.getUuid();
		}
		return -1;

	}
	
	public void getDraftsDatas(final int type,final QueryListenter listener)
	{
		// Without a logged-in user nothing is queried and the listener is never called, but the
		// changed flag is still cleared below.
		if(AppApplication.getApp().getUserInfo() != null)
		{
			draftsDb.findData(type, AppApplication.getApp().getUserInfo().getId(), new AppDBUtils.FindDBDataListener<DraftsData>() {

				@Override
				public void onSuccess(List<DraftsData> datas) {
					if(listener != null)
					{
						listener.result(datas);
					}
				}
				
			});
		}
		

		
		onClickDrafts();
	}
	
	public interface QueryListenter
	{
		public void result(List<DraftsData> datas);
	}
	
	public DraftsData getDratfsDatas(String pid, String tid,
			String message, String uid) {
		Selector query = Selector.from(DraftsData.class);
		// hasValue records whether where() has been used yet, so that later conditions join with
		// and(). For example, with only tid and uid given, the query becomes where tid == tid and
		// uid == uid.
		boolean hasValue = false;
		if(!TextUtils.isEmpty(message))
		{
			query.where("message", "==",message);
			hasValue = true;
		}

		if (!TextUtils.isEmpty(pid)) {
			if(hasValue)
			{
				query.and("pid", "==",pid);
			}else 
			{
				query.where("pid", "==",pid);
				hasValue = true;
			}
			
		}

		if (!TextUtils.isEmpty(tid)) {
			
			if(hasValue)
			{
				query.and("tid", "==",tid);
			}else 
			{
				query.where("tid", "==",tid);
				hasValue = true;
			}
			
		}

		if (!TextUtils.isEmpty(uid)) {
			
			if(hasValue)
			{
				query.and("uid", "==",uid);
			}else 
			{
				query.where("uid", "==",uid);
			}
		}

		// If every argument is empty the selector carries no condition at all.
		return draftsDb.findDataByTid(query);
	}
	
    /**
      *发送成功后删除对应的草稿
      * @param message
      */
	public void onSendSuccess(final String message,final String pid, final String tid,final String uid)
	{
		// The flag is cleared on the calling thread. The lookup and the delete then run on a new
		// thread.
		onClickDrafts();
		
		new Thread(){
			public void run() {
				long uuid = checkExist(message, pid, tid,uid);
				// Only positive uuids are deleted, so the -1 "not found" result is skipped.
				if(uuid > 0)
				{
					deleteDrafts(uuid);
				}		
			};
		}.start();		
	}
	
	/**
	 * 删除草稿箱中某一条数据
	 * @param draftsId
	 */
	public void deleteDrafts(long draftsId)
	{
		try 
		{
			// Existence is checked before the delete. Any exception is printed and not rethrown.
			if(checkExist(draftsId))
			{
				draftsDb.deleteData(DraftsData.class, WhereBuilder.b("id", "==", draftsId));
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 删除所有数据
	 */
	public void deleteAllDrafts()
	{
		try {
			// Errors are printed and swallowed, so the caller cannot tell whether the delete
			// happened.
			draftsDb.deleteData();	
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	} 
	
	/**
	 * 记录草稿箱数据已改变
	 */
	public void onSaveDrafts()
	{
		// The key is "drafts_updata" plus the current user id, so each account on the device has
		// its own flag.
		SharePrefUtils.saveSharePf("drafts_updata"+AppApplication.getApp().getUserId_2(), true);
	}
	
	/**
	 * 根据id查找草稿
	 * @param id 草稿的id
	 */
	public void findDataById(String id,AppDBUtils.FindDBDataListener listener)
	{
		// The string id is converted with LogUtils.toLong and looked up under the current user id,
		// and the result is delivered to the listener.
		draftsDb.findDataById(LogUtils.toLong(id),AppApplication.getApp().getUserId_2(), listener);
	}
	
	/**
	 * 记录草稿箱数据未改变
	 */
	public void onClickDrafts()
	{
		SharePrefUtils.saveSharePf("drafts_updata"+AppApplication.getApp().getUserId_2(), false);
	}
	
	/**
	 * 在子线程中读取草稿数量以及草稿数据是否改变，并通过回调返回
	 * @param listener 读取完成后的回调
	 */
	public void isDraftsUpdata(final UpdataDraftsListener listener)
	{
		new Thread(){
			public void run() {
				super.run();
				long size = draftsDb.getDataCount();
				boolean result = SharePrefUtils.getSharePf("drafts_updata"+AppApplication.getApp().getUserId_2(), false);
				// The listener runs on this worker thread, not the main thread.
				listener.onUpdata(result, size);
			}
		}.start();
		SharePrefUtils.getSharePf("drafts_updata"+AppApplication.getApp().getUserId_2(), false);
	}
	
	
	/**
	 * Receives whether drafts changed since they were last viewed, plus the stored row count.
	 */
	public interface UpdataDraftsListener
	{
		public void onUpdata(boolean isUpdata,long size);
	}
}
