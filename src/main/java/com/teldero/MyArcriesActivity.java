/*
 * Shows the signed-in user's own forum threads in a pull-to-refresh list. onCreate takes the
 * shared HttpUtils, wires the views and, while threads is still null, requests page 0 through
 * MyThreadsLoadCallBack. Pulling down resets page to 0, pulling up advances it, and both rebuild
 * url and send through MyThreadsRefreshCallBack, with isRefresh recording which pull triggered the
 * request. Tapping a row opens ForumDetailActivity for that thread; tapping the empty view opens
 * SendArticleActivity.
 */
package com.teldero;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.teldero.adapter.ThreadAdapter;
import com.teldero.app.AppApplication;
import com.teldero.base.BaseActivity;
import com.teldero.bean.ForumEntity;
import com.teldero.util.DialogUtil;
import com.teldero.util.HttpHelper;

import java.util.List;

public class MyArcriesActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private ProgressBar progressBar;
	PullToRefreshListView listView;
	ThreadAdapter adapter;
	List<ForumEntity> threads;
	private ImageView loadingIcon;
	private ImageView refreshIcon;
	private TextView messageText;
	private int page;
	boolean isRefresh;
	/**
	 * Built when the activity is constructed, with page still 0, so the app's user info must
	 * already exist at that point; loadThreads rebuilds it for later pages.
	 */
	String url = String.format("http://bbs.news-forum.example/api/mythread_json.php?uid=%s&page=%d",
			AppApplication.getApp().getUserInfo().getId(), page);
	HttpUtils httpUtils;

	/**
	 * State 1 shows the retry prompt, 2 the loading indicators, and any other value the list; in
	 * the first two the list goes INVISIBLE rather than GONE.
	 */
	private void updateViewState(int state) {
		if (state == 1) {
			loadingIcon.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			refreshIcon.setVisibility(View.VISIBLE);
			messageText.setText("网络不给力,点我刷新");
			messageText.setVisibility(View.VISIBLE);
			listView.setVisibility(View.INVISIBLE);
		} else if (state == 2) {
			loadingIcon.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			refreshIcon.setVisibility(View.GONE);
			messageText.setVisibility(View.GONE);
			listView.setVisibility(View.INVISIBLE);
		} else {
			loadingIcon.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			refreshIcon.setVisibility(View.GONE);
			messageText.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	private void loadThreads(boolean isRefresh) {
		this.isRefresh = isRefresh;
		// 按当前页码重新生成请求地址
		url = String.format("http://bbs.news-forum.example/api/mythread_json.php?uid=%s&page=%d",
				AppApplication.getApp().getUserInfo().getId(), page);
		httpUtils.send(HttpMethod.GET, url, new MyThreadsRefreshCallBack(this));
	}

	private void initViews() {
		((TextView) findViewById(R.id.tv_title)).setText("我的主题");
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		View emptyView = findViewById(android.R.id.empty);
		emptyView.setOnClickListener(this);
		listView.setEmptyView(emptyView);
		loadingIcon = (ImageView) findViewById(R.id.loadingLayout);
		refreshIcon = (ImageView) findViewById(R.id.iv_retry);
		messageText = (TextView) findViewById(R.id.tv_message);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		refreshIcon.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		// BOTH enables pulls at each end, which call onPullDownToRefresh and onPullUpToRefresh.
		listView.setMode(Mode.BOTH);
		DialogUtil.initPullToRefreshListView(this, listView);
		listView.setOnRefreshListener(this);
	}

	private void loadInitialData() {
		// Skipped once threads holds data, so retry taps after a successful load send nothing.
		if (threads == null) {
			httpUtils.send(HttpMethod.GET, url, new MyThreadsLoadCallBack(this));
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_retry:
			loadInitialData();
			break;

		case android.R.id.empty:
			Intent intent = new Intent(this, SendArticleActivity.class);
			startActivity(intent);
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNeedBackGesture(true);
		setContentView(R.layout.activity_forum_myarcries);
		httpUtils = HttpHelper.getHttputils();
		initViews();
		loadInitialData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, ForumDetailActivity.class);
		// Positions are offset by one for the list's header row, so row 1 maps to threads index 0.
		intent.putExtra("news", threads.get(position - 1));
		intent.putExtra("channel", threads.get(position - 1).getFid());
		startActivity(intent);
		activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Reset before the request so a refresh starts from the first page.
		page = 0;
		loadThreads(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Incremented before sending, so the first pull-up requests page 1.
		page++;
		loadThreads(false);
	}
}
