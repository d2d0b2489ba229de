/*
 * Lists the logged-in user's withdrawal history in a pull-to-refresh list. loadRecords posts the
 * uid. When the response parses with error code 0 and a non-empty list, it fills or refreshes the
 * adapter, and every other outcome shows the load view's no-data page. Pull-down, pull-up and a
 * tap on the error page all call loadRecords, which reloads the whole list each time instead of
 * paging.
 */
package com.teldero.view.earn.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.teldero.app.AppApplication;
import com.teldero.adapter.WeizCashRecordAdapter;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.WeizRecoredData;
import com.teldero.bean.WeizRecoredEntity;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.customview.LoadView;
import com.teldero.utils.PullToRefreshUtils;
import com.teldero.utils.http.HttpClient2;

import java.util.List;

public class WeizCashRecoredActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private WeizCashRecordAdapter adapter;
	private LoadView loadView;
	private String tag = WeizCashRecoredActivity.class.getSimpleName();

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weiz_cash_recored_layout);
	}

	@Override protected void initContentViews() {
		setTitleText("提现记录");
		refreshListView = (PullToRefreshListView) findViewById(R.id.weiz_cash_recored_mListView);
		loadView = (LoadView) findViewById(R.id.weiz_cash_recored_loadview);

		// The load view is the list's empty view, so it shows whenever the adapter has no rows.
		refreshListView.setEmptyView(loadView);
		PullToRefreshUtils.initPullToRefreshListView(this, refreshListView);
		refreshListView.setOnRefreshListener(this);
		refreshListView.setOnRefreshListener(this);

		loadView.setErrorPageClickListener(this);

		listView = refreshListView.getRefreshableView();
		// The footer is added before showRecords first sets the adapter, which older Android
		// versions require for footer views.
		listView.addFooterView(getLayoutInflater().inflate(R.layout.driver_layout, null));
		loadRecords();
	}

	private void loadRecords() {
		RequestParams params = new RequestParams();
		if (AppApplication.getApp().isLogin()) {
			params.addBodyParameter("uid", AppApplication.getApp().getUserInfo().getId());
		} else {
			// The refresh indicator is completed on every exit path, including the logged-out
			// path, so a pull gesture never stays spinning.
			refreshListView.onRefreshComplete();
			showEmpty();
			return;
		}
		loadView.showLoadPage();
		HttpClient2 client = new HttpClient2();
		client.sendNocache(HttpRequest.HttpMethod.POST, "http://wap.newsportal.example/microshare/withdrawlog.html?", params, new HttpResponseHandler() {
			@Override public void onError(HttpException e, String msg) {
				refreshListView.onRefreshComplete();
				loadView.showErrorPage();
			}

			@Override public void onSuccess(String result) {
				refreshListView.onRefreshComplete();
				if (result != null && !TextUtils.isEmpty(result)) {
					try {
						WeizRecoredEntity entity = JSON.parseObject(result, WeizRecoredEntity.class);
						if (entity.getError() == 0) {
							// A null or empty list is shown the same way as a server error.
							if (entity.data != null && entity.data.size() > 0) {
								showContent();
								showRecords(entity.data);
							} else {
								showEmpty();
							}
						} else {
							showEmpty();
						}
					} catch (Exception e) {
						e.printStackTrace();
						showEmpty();
					}
				} else {
					showEmpty();
				}
			}
		});
	}

	/**
	 * The first call creates the adapter. Later calls swap in the new list and notify, so the
	 * scroll position and footer stay.
	 */
	private void showRecords(List<WeizRecoredData> datas) {
		if (adapter == null) {
			adapter = new WeizCashRecordAdapter(this, datas);
			listView.setAdapter(adapter);
		} else {
			adapter.setDatas(datas);
			adapter.notifyDataSetChanged();
		}
	}

	private void showEmpty() {
		loadView.showErrorPage(getString(R.string.no_data));
	}

	private void showContent() {
		loadView.showSuccess();
	}

	@Override public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadRecords();
	}

	/**
	 * Pulling up reloads the full list, just as pulling down does.
	 */
	@Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadRecords();
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.error_page:
				loadRecords();
				break;
		}
	}
}
