/*
 * Builds a paged pull-to-refresh list screen. onCreate picks the day or night theme, sets the
 * shared list layout, then runs initPageName, initData and initViews. initViews wires the list,
 * the load view and the title, then starts the first load with loadData(1). Pull-down resets
 * pageNo to 1 and loads with type 5; pull-up advances pageNo and loads with type 9. A subclass
 * fills items and adapter in loadData and reports the outcome through showState.
 */
package com.teldero.base;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.teldero.app.R;
import com.teldero.config.AppConstants;
import com.teldero.customview.LoadView;
import com.teldero.utils.PullToRefreshUtils;

import java.util.List;

public abstract class BaseListActivity<T> extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	protected LoadView loadView;

	protected TextView titleView;
	protected PullToRefreshListView listView;
	protected List<T> items;
	protected BaseListAdapter<T> adapter;
	/**
	 * The page to fetch, 1-based; it is changed before loadData runs, so loadData reads the page
	 * it should request.
	 */
	protected int pageNo = 1;
	protected View notifyView;
	protected TextView notifyViewText;

	/**
	 * These are final fields with constant values, so they can serve as case labels in showState;
	 * STATE_NONE has no case and changes only the notify bar.
	 */
	public final int STATE_ERROR = 0;
	public final int STATE_NOTIFY = 1;
	public final int STATE_LOADING = 2;
	public final int STATE_SUCCESS = 3;
	public final int STATE_NONE = 4;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The theme is set before setContentView so the inflated views use it.
		if (AppConstants.isDayMode) {
			setTheme(R.style.AppThemeDefault);
		} else {
			setTheme(R.style.AppThemeNight);
		}
		setContentView(R.layout.activity_public_list);
		// initPageName comes first because initViews puts mPageName into the title. initData comes
		// before initViews because initViews ends by calling loadData(1).
		initPageName();
		initData();
		initViews();
	}

	/**
	 * 初始化view
	 */
	protected void initViews() {
		titleView = (TextView) findViewById(R.id.textView_apptitle);
		titleView.setText(mPageName);
		titleView.setOnClickListener(this);
		listView = (PullToRefreshListView) findViewById(R.id.mListView);
		loadView = (LoadView) findViewById(R.id.loadview);
		notifyView = (RelativeLayout) findViewById(R.id.notify_view);
		notifyViewText = (TextView) findViewById(R.id.notify_view_text);

		loadView.setErrorPageClickListener(this);
		// The list shows loadView in place of rows whenever its adapter is empty.
		listView.setEmptyView(loadView);
		PullToRefreshUtils.initPullToRefreshListView(this, listView);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		setListViewOnLastItemVisibleListener();
		loadData(1);// 先刷新数据
	}

	/**
	 * The load view changes only while items is null or empty. With rows on screen, only the
	 * notify bar reacts: for example, STATE_ERROR with 10 items keeps the list visible and, if
	 * showText is non-empty, shows the bar.
	 */
	protected void showState(int state, String showText) {
		switch (state) {
		case STATE_ERROR:
			// 当前没有数据
			if (items == null || items.size() == 0) {
				loadView.showErrorPage();
			}

			break;
		case STATE_LOADING:
			if (items == null || items.size() == 0) {
				loadView.showLoadPage();
			}
			break;
		case STATE_SUCCESS:
			if (items == null || items.size() == 0) {
				loadView.showSuccess();
			}
			break;

		case STATE_NOTIFY:
			if (items == null || items.size() == 0) {
				loadView.showErrorPage(showText);
			}

			break;
		}

        // Null or empty text leaves the notify bar untouched.
        if ((showText != null) && !"".equals(showText)) {
			notifyViewText.setText(showText);
			notifyView.setVisibility(View.VISIBLE);
			// The Handler binds to the calling thread's Looper, so this must run on the main
			// thread. Each call schedules its own hide 2000 ms later.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					notifyView.setVisibility(View.GONE);
				}
			}, 2000);
		}
	}

	/**
	 * 刷新数据
	 */
	public void flushData() {
		if (listView != null && listView.getRefreshableView() != null) {
			// The current refresh is completed first so setRefreshing can start a new one before
			// the list jumps to row 0.
			listView.onRefreshComplete();
			listView.setRefreshing();
			((ListView) listView.getRefreshableView()).setSelection(0);
		}

	}

	/**
	 * 置顶
	 */
	public void toScrollTop() {
		if (listView != null && listView.getRefreshableView() != null) {
			((ListView) listView.getRefreshableView()).setSelection(0);
		}

	}

	/**
	 * Empty hook called from initViews before the first load.
	 */
	public void setListViewOnLastItemVisibleListener() {

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.error_page) {
			// Skips the reload while a refresh is already running, so a tap on the error page
			// cannot start a second request.
			if (!listView.isRefreshing()) {
				loadData(1);
			}

		} else if (id == R.id.textView_apptitle) { // 置顶
			toScrollTop();

		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {// 下拉
		// A pull-down restarts from page 1.
		pageNo = 1;
		loadData(5);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {// 上拉
		// pageNo is incremented before loading, so starting from 1 the first pull-up requests page
		// 2.
		pageNo++;
		loadData(9);

	}

	/**
	 * 请求方式：1 首次加载，5 下拉刷新，9 上拉加载
	 */
	protected abstract void loadData(int HttpClientType);

	protected void initData() {
	}

	/**
	 * Sets mPageName, which initViews shows as the title.
	 */
	protected void initPageName() {
	}

}
