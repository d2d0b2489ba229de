/*
 * Shows a paged, pull-to-refresh list of apps. Each page is fetched by posting controller "Apps",
 * action "index" and a page number through HttpClient2, and the response is parsed into a
 * GameListAdapter. pageIndex is shared state: pull-down resets it to 1, pull-up raises it, and a
 * failed request rolls it back. gameListBean stays null until the first successful response, so it
 * decides whether a failure shows LoadView's full error page or only a toast. The adapter is
 * registered as a DownloadManager listener when it is created and removed again in onDestroy.
 */
package com.teldero.view.circle.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.AppDownloadInfo;
import com.teldero.bean.GameList;
import com.teldero.bean.GameListBase;
import com.teldero.bean.GameListBean;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.customview.LoadView;
import com.teldero.utils.PullToRefreshUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.download.DownloadManager;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.game.GameListAdapter;

import java.util.List;
import java.util.Timer;

public class FindAppActivity extends BaseActivity implements OnClickListener, OnRefreshListener2<ListView> {
	private ApiRequestParams requestParams;
	private HttpClient2 requestHelper;
	private Timer timer;
	private PullToRefreshListView refreshListView;
	private GameListAdapter gameAdapter;
	private GameListBean gameListBean;
	private LoadView loadView;
	private boolean needRefresh = true;
	boolean refreshBlocked = false;// 刷新被阻止
	private int pageIndex = 1;// 页码ID
	public static boolean sFirstLoad = true;
	private HttpResponseHandler requestCallback = new HttpResponseHandler() {
		@Override
		public void onError(HttpException exception, String msg) {
			// Undoes the increment from a failed pull-up so the next pull-up asks for the same
			// page again; for example, a failure on page 3 sets pageIndex back to 2. Page 1 is
			// never lowered.
			if (pageIndex > 1) {
				pageIndex--;
			}
			if(gameListBean == null){
				loadView.showErrorPage(activity.getString(R.string.newsfragment_nonetwork));
			}else{
				setLoadState(4);
			}
		}

		@Override
		public void onSuccess(String result) {
			parseResponse(result);
		}

	};

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_find_app);
		setTitleText("推荐应用");
		setupViews();
		loadFirstPage();
	}

	private void loadFirstPage() {
		setLoadState(2);
		reload();
	}

	private void setupViews() {
		refreshListView = (PullToRefreshListView) findViewById(R.id.listview);
		PullToRefreshUtils.initPullToRefreshListView(this, refreshListView);
		refreshListView.setOnRefreshListener(this);
		loadView = (LoadView) findViewById(R.id.loadView);
		loadView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				reload();
			}
		});
		loadView.setErrorPageClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				reload();
			}
		});
	}

	private void reload() {
		setLoadState(2);
		requestData();
	}

	public void flushData() {
		// Does nothing while refreshing is blocked, before the views exist, or while a refresh is
		// already running. Otherwise it clears any leftover refresh state, puts the list into
		// refreshing mode and scrolls it to the top.
		if (!refreshBlocked && refreshListView != null && !refreshListView.isRefreshing()) {
			this.refreshListView.onRefreshComplete();
			this.refreshListView.setRefreshing();
			((ListView) this.refreshListView.getRefreshableView()).setSelection(0);
		}
	}

	@Override
	public void onClick(View arg0) {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
		// Page 1 also makes parseResponse clear the adapter, so a pull-down replaces the list
		// instead of appending to it.
		pageIndex = 1;
		requestData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {
		pageIndex ++;
		requestData();
	}

	/**
	 * States: 1 shows the error page with a refresh message, 2 shows the loading page, 4 shows a
	 * no-network toast, and any other value (3 is used) shows the list. Every state except 2 also
	 * ends the list's refresh indicator.
	 */
	private void setLoadState(int state) {
		if (state == 1) {
			loadView.setVisibility(View.VISIBLE);
			loadView.showErrorPage(activity.getString(R.string.detail_refresh));
			refreshListView.onRefreshComplete();
		} else if (state == 2) {
			loadView.showLoadPage();
		} else if (state == 4) {
			ToastUtils.makeText("没有可用网络");
			refreshListView.onRefreshComplete();
		} else {
			loadView.showSuccess();
			refreshListView.setVisibility(View.VISIBLE);
			refreshListView.onRefreshComplete();
		}
	}

	private void requestData() {
		// Parameters are rebuilt on every call so that the current pageIndex is sent.
		requestParams = new ApiRequestParams();
		requestParams.addBodyParameter("controller",
				"Apps");
		requestParams.addBodyParameter("action", "index");
		requestParams.addBodyParameter("page", pageIndex);
		if (requestHelper == null) {
			requestHelper = new HttpClient2();
		}
		// The full-page loader appears only before the first successful load. Later refreshes rely
		// on the list's own indicator.
		if(gameListBean == null){
			setLoadState(2);
		}
		if(needRefresh){
			requestHelper.post ( requestParams, false, requestCallback);
		}else{
			requestHelper.post(requestParams, false, requestCallback); 
		}
	}

	private void parseResponse(String responseDataString) {
		GameListBase bean = null;
		try {
			// A parse failure is only printed; bean stays null and is handled by the check below.
			bean = JSONObject.parseObject(responseDataString, GameListBase.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (bean == null || bean.getData() == null) {
			if (gameListBean == null) {
				loadView.showErrorPage(activity.getString(R.string.newsfragment_nonetwork));
			} else {
				ToastUtils.makeText("服务器繁忙");
			}
			refreshListView.onRefreshComplete();
			return;
		}
		// An error value of 1 marks a failure reported by the server. Its msg is shown as a toast
		// only when a list is already on screen.
		if (1 == bean.error) {
			if (gameListBean == null) {
				loadView.showErrorPage();
			} else {
				ToastUtils.makeText(bean.msg);
			}
			refreshListView.onRefreshComplete();
		} else {
			gameListBean = bean.getData();
			if(gameListBean == null){
				this.setLoadState(1);
				return;
			}
			List<GameList> gl = gameListBean.getItems();
			// Only page 1 clears old rows. For example, page 1 with 10 items leaves 10 rows, and
			// page 2 with 10 more brings the total to 20.
			if (gameAdapter != null && pageIndex == 1)
				gameAdapter.clearDatas();
			setLoadState(3);
			needRefresh = false;
			// Download state is copied onto the items before they reach the adapter, so new rows
			// show progress as soon as they appear.
			updateDownloadStates(gl);
			if (gl != null && gl.size() > 0) {
				// The first non-empty page creates the adapter, attaches it to the list and
				// subscribes it to download updates. Later pages only append rows and notify the
				// adapter.
				if (gameAdapter == null) {
					gameAdapter = new GameListAdapter(activity, false);
					gameAdapter.setListView(refreshListView);
					gameAdapter.addNewDatas(gl);
					refreshListView.setAdapter(gameAdapter);
					DownloadManager.getManager().addListener(gameAdapter);
				} else {
					gameAdapter.addNewDatas(gl);
					gameAdapter.notifyDataSetChanged();
				}
			}else{
				ToastUtils.makeText("没有更多");
			}

			refreshListView.onRefreshComplete();
		}
	}


	/**
	 * Marks each item with app type 1. It then looks up DownloadManager's record by the item's
	 * download URL, copies its state and progress onto the item, and points the record back at the
	 * item.
	 */
	private void updateDownloadStates(List<GameList> gl) {
		if (gl == null) {
			return;
		}
		for (GameList g : gl) {
			g.setAppType(1);
			AppDownloadInfo downLoadInfo = DownloadManager.getManager().getDownLoadInfo(g.getDownloadUrl());
			if (downLoadInfo != null) {
				g.setState(downLoadInfo.getState());
				g.setLoadProgress(downLoadInfo.getLoadProgress());
				downLoadInfo.setGameList(g);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unsubscribes the adapter that parseResponse registered with DownloadManager.
		DownloadManager.getManager().removeListener(gameAdapter);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		if (timer != null)
			timer.cancel();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Lifts the block that flushData checks.
		refreshBlocked = false;
	}

}
