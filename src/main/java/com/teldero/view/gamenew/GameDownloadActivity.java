/*
 * Lists the games saved in the local GreenDao download table, ten rows per page, and lets the user
 * open or delete them. insertGame is the static entry point that writes a row, and loadData reads
 * the rows back as GameDownloadEntity objects. loadData fills the inherited items list and list
 * adapter and then reports through showState, which maps states 0 to 4 onto the load view and a
 * two-second notice bar. onPositiveClick removes the entry at selectedPosition from both the list
 * and the table.
 */
package com.teldero.view.gamenew;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.teldero.app.R;
import com.teldero.base.BaseListActivity;
import com.teldero.bean.game.GameDownloadEntity;
import com.teldero.customcomponents.downandupload.DownloadManager;
import com.teldero.greendao.GreenDaoManager;
import com.teldero.greendao.bean.GDGameDownListData;
import com.teldero.greendao.gen.GDGameDownListDataDao;
import com.teldero.utils.DialogManager;
import com.teldero.utils.StringUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.view.gamenew.adapter.DownloadAdapter;

import java.util.ArrayList;
import java.util.List;

public class GameDownloadActivity extends BaseListActivity<GameDownloadEntity>implements DialogManager.DialogListener{

	@Override
	protected void initData() {
		mPageName = "我的游戏";
		// Resets the static download counter in DownloadManager each time the page sets up its
		// data.
		DownloadManager.downloadCount = 0;
		
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The counter is reset again only when leaving through the back key.
		DownloadManager.downloadCount = 0;
	}
	/**
	 * 插入数据
	 * @param id
	 * @param name
	 * @param url
	 * @param logo
	 * @param desc
	 * @param packag
	 * @param path
	 * @param size
	 */
public static void insertGame(String id,String name,String url,String logo,String desc,String packag,String path ,String size){
		
		
		GDGameDownListDataDao gameDownLoadDao = GreenDaoManager.getInstance().getSession().getGDGameDownListDataDao();
		// Arguments follow the constructor's order (logo before url, path before package name),
		// not this method's parameter order.
		GDGameDownListData gData = new GDGameDownListData(StringUtils.toLong(id), name, logo, url, desc,path,packag,size);
		try {
			// A row with the same key replaces the old one, so saving a game twice updates it
			// instead of adding a duplicate. Any failure is only printed, and the caller is not
			// told.
			gameDownLoadDao.insertOrReplace(gData);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	@Override
	protected void loadData(final int type) {
		// 从数据库中获取
			
		GDGameDownListDataDao gameDownLoadDao = GreenDaoManager.getInstance().getSession().getGDGameDownListDataDao();
		// Page n reads rows (n-1)*10 to (n-1)*10+9, e.g. page 2 reads rows 10 to 19.
		List<GDGameDownListData> list = gameDownLoadDao.queryBuilder().offset((pageNo-1)*10).limit(10).list();
		// An empty page after earlier pages keeps the list and shows a "no more games" notice;
		// with nothing loaded at all, state 4 shows the empty page.
		if(list!=null&&list.size()>0){
			int len = list.size();
			List<GameDownloadEntity> data = new ArrayList<GameDownloadEntity>();
			// Walks the page backwards, so page rows A, B, C are appended as C, B, A; the reversal
			// applies within one page only.
			for (int i =  len-1; i>=0;i--) {
				GDGameDownListData gameData = list.get(i);
				GameDownloadEntity dEntity = new GameDownloadEntity();
				dEntity.setId(gameData.getId()+"");
				dEntity.setName(gameData.getName());
				dEntity.setApp_url(gameData.getUrl());
				dEntity.setDescribe(gameData.getDesc());
				dEntity.setLogo(gameData.getLogo());
				dEntity.setPackageName(gameData.getPackanme());
				dEntity.setPath(gameData.getPath());
				dEntity.setAppSize(gameData.getSize());
				data.add(dEntity);
			}
			if(!data.isEmpty()){
				if (items == null){
					items = new ArrayList<GameDownloadEntity>();
				}
				// Types 1 and 5 replace the list with this page; any other type appends to it.
				if (type == 1 || type == 5) {
					items.clear();
					
				}
				items.addAll(data);
				if (null == adapter) {
					// Any message the adapter sends runs state 4, which shows the empty page only
					// once the list holds no items.
					adapter = new DownloadAdapter(items, activity,new Handler(){
						@Override
						public void handleMessage(Message msg) {
							showState(4,null);
						};
					});
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				showState(3,null);
			}else{
				showState(4,null);
			}
		}else{
			if(items!=null&&!items.isEmpty()){
				showState(3,"没有更多游戏");
			}else{
				showState(4,null);
			}
			
		}
		
		
	}

	
	@Override
	protected void showState(int stateValue, final String message) {
		// Each of states 0 to 3 swaps the full-page view only while the list is empty, so a list
		// already on screen stays visible.
		switch (stateValue) {
		case 0:
			if (items == null || items.size() == 0)
				loadView.showErrorPage();
			listView.onRefreshComplete();
			break;
		case 1:
			if (items == null || items.size() == 0)
				loadView.showErrorPage(message);
			listView.onRefreshComplete();
			break;
		case 2:
			if (items == null || items.size() == 0)
				loadView.showLoadPage();
			break;
		case 3:
			if (items == null || items.size() == 0)
				loadView.showSuccess();
			// Ends the pull-to-refresh 500 ms later rather than at once.
			new Handler(){
				@Override
				public void handleMessage(android.os.Message msg) {
					listView.onRefreshComplete();
				};
			}.sendEmptyMessageDelayed(0, 500);
			break;
		}
		// A non-empty message shows in the notice bar, which hides itself after 2000 ms.
		if (null != message && !"".equals(message)) {
			notifyViewText.setText(message);
			notifyView.setVisibility(View.VISIBLE);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					notifyView.setVisibility(View.GONE);
				}
			}, 2000);
		}
		// State 4 shows the "no downloads yet" page, but only when there are no items.
		if (4 == stateValue && (items == null || items.size() == 0)) {
			loadView.showErrorPage("您还没有下载游戏\n去下载一些游戏吧", R.drawable.page_ic_empty);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Shifts the row position down by one and clamps it into the list, so positions 0 and 1
		// both open the first item.
		int position = arg2 - 1;
		if (position >= items.size()) {
			position = items.size() - 1;
		} else if (position < 0) {
			position = 0;
		}
		GameDownloadEntity bean = items.get(position);
		if (bean == null || this.activity == null) {
			return;
		}
		Intent it = new Intent();
		it.putExtra("parameter1", bean.getIGameId());
		it.setClass(activity, GameDetailActivity.class);
		startActivity(it);
	}
	/**
	 * Index of the entry onPositiveClick removes; it starts at 0.
	 */
	private int selectedPosition;

	@Override
	public void onPositiveClick() {
		GameDownloadEntity downLoadBean = null;
		// Acts only when the index is in range and the entry is not null: it removes the entry,
		// cancels the current download request, then deletes the matching table row.
		if(items!=null&&items.size()>selectedPosition && items.get(selectedPosition)!=null){
			 downLoadBean = items.get(selectedPosition);
			items.remove(selectedPosition);
			com.teldero.customcomponents.downandupload.DownloadManager.getSingleton().cancleRequest();
			//删除本地数据库下载数据
			GDGameDownListDataDao gameDao = GreenDaoManager.getInstance().getSession().getGDGameDownListDataDao();
			long key = StringUtils.toLong(downLoadBean.getIGameId());
			// A key of 0 skips the delete and shows a retry toast instead.
			if(key!=0){
				gameDao.deleteByKey(key);
			}else{
				ToastUtils.showText("删除失败,请重试");
			}
		}
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
		// Removing the last entry switches to the empty page.
		if(items!=null&&items.isEmpty()){
			showState(4,null);
		}
		if(downLoadBean!=null){
		
		}
	
		
		
	}
	
	@Override
	public void onNegativeClick() {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the rows when the page comes back into view.
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
		
	}
}
