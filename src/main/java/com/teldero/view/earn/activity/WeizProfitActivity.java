/*
 * Shows the signed-in user's profit totals and a paged list of profit entries, fetched by POST
 * from a server endpoint. Pull-down resets page to 1 and reloads, while pull-up raises page and
 * appends. loadData sends the current page, and its callback either fills the header totals and
 * hands the list to bindData or falls back to showEmptyState. The adapter is created on the first
 * non-empty response and reused afterwards, and whether it holds rows decides between the
 * full-screen LoadView page and a toast. The right title button opens WeizCashActivity.
 */
package com.teldero.view.earn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.teldero.app.AppApplication;
import com.teldero.adapter.WeizProfitAdapter;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.WeizProfitData;
import com.teldero.bean.WeizProfitSource;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.customview.LoadView;
import com.teldero.utils.PullToRefreshUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.HttpClient2;

import java.util.List;

public class WeizProfitActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView refreshListView;
	private ListView listView;
	private WeizProfitAdapter adapter;
	private LoadView loadView;
	private TextView moneyText;
	private TextView todayMoneyText;

	/**
	 * 1-based page sent with each request; onPullUpToRefresh raises it before the call and the
	 * load-more error paths lower it again, so a failed page is requested again next time.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.weiz_profit_layout);
	}

	@Override
	protected void initContentViews() {
		
		refreshListView = (PullToRefreshListView) findViewById(R.id.weiz_profit_mListView);
		loadView = (LoadView) findViewById(R.id.weiz_profit_loadview);
		
		moneyText = (TextView) findViewById(R.id.weiz_profit_money);
		todayMoneyText = (TextView) findViewById(R.id.weiz_profit_today_money);

		setTitleText("查看收益");
		setRightTitleText("提现");
		rightTv.setOnClickListener(this);

		loadView.setErrorPageClickListener(this);

		// As the list's empty view, LoadView's loading, error and no-data pages only show while
		// the adapter has no rows.
		refreshListView.setEmptyView(loadView);
		PullToRefreshUtils.initPullToRefreshListView(this, refreshListView);

		refreshListView.setOnRefreshListener(this);
		listView = refreshListView.getRefreshableView();
		// Added here, before bindData sets the adapter, because older Android versions require
		// footers to be added before setAdapter.
		listView.addFooterView(getLayoutInflater().inflate(R.layout.driver_layout, null));
		loadData(true);
	}

	/**
	 * The first call creates the adapter with this list and later calls append through addData, so
	 * a refresh must clear the adapter first (onSuccess does) or the old rows stay.
	 */
	private void bindData(List<WeizProfitSource> list) {
		if (adapter == null) {
			adapter = new WeizProfitAdapter(this, list);
			refreshListView.setAdapter(adapter);
		} else {
			adapter.addData(list);
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * 请求服务器，获取数据
	 * 
	 * @param isRefresh
	 *            是否下拉刷新(true 刷新，false加载更多)
	 */
	private void loadData(final boolean isRefresh) {

		RequestParams params = new RequestParams();
		if (AppApplication.getApp().isLogin()) {
			params.addBodyParameter("uid", AppApplication.getApp().getUserInfo().getId());
		}
		params.addBodyParameter("page", page + "");

		// The full-screen loading page appears only while the list is empty; otherwise the
		// pull-to-refresh indicator is the only progress shown.
		if (adapter == null || adapter.getCount() == 0) {
			loadView.showLoadPage();
		}
		HttpClient2 httpClient = new HttpClient2();
		httpClient.sendNocache(HttpRequest.HttpMethod.POST, "http://wap.news.example/microshare/getprofit.html?", params, new HttpResponseHandler() {

			@Override
			public void onError(HttpException exception, String msg) {
				// Undo the increment from onPullUpToRefresh so the same page is retried.
				if (!isRefresh)
					page--;
				refreshListView.onRefreshComplete();
				if (adapter == null || adapter.getCount() == 0) {
					loadView.showErrorPage(getString(R.string.refresh_error2));
				} else {
					ToastUtils.makeText(getString(R.string.refresh_error));
				}
			}

			@Override
			public void onSuccess(String msg) {
				refreshListView.onRefreshComplete();
				// 对服务器返回的数据进行解析，如果没有数据或者出现错误显示重新加载的界面，有数据，则显示原始数据
				if (msg == null || TextUtils.isEmpty(msg)) {
					return;
				}
				try {
					WeizProfitData data = JSON.parseObject(msg, WeizProfitData.class);
					// error 0 marks success; e.g. profit "12.5" and today_profit "3" show as
					// "12.5元" and "3元", while an empty profit sets both fields to 0.00元 even if
					// today_profit has a value.
					if (data.getError() == 0) {
						if (data.data != null) {
							if (data.data.profit != null && !TextUtils.isEmpty(data.data.profit)) {
								moneyText.setText(data.data.profit + "元");
								if (!TextUtils.isEmpty(data.data.today_profit))
									todayMoneyText.setText(data.data.today_profit + "元");
							} else {
								moneyText.setText("0.00元");
								todayMoneyText.setText("0.00元");
							}
							if (data.data.list == null || data.data.list.size() == 0) {
								showEmptyState();
							} else {
								// On a refresh the old rows are cleared before bindData appends
								// the page-1 list; on load-more they are kept.
								if (isRefresh && adapter != null) {
									adapter.cleanData();
								}
								// 绑定数据
								showContent();
								bindData(data.data.list);
							}
						} else {

							showEmptyState();
						}
					} else {
						showEmptyState();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A parse failure on load-more also rolls back the page counter.
					if (!isRefresh)
						page--;
					showEmptyState();
				}
			}
		});
	}

	/**
	 * 显示空的状态
	 */
	private void showEmptyState() {
		// With no rows yet the no-data error page is shown, and clicking it reloads through
		// onClick; with rows already shown an empty response means no more data, so only a toast
		// appears.
		if (adapter == null || adapter.getCount() == 0) {
			loadView.showErrorPage(getString(R.string.no_data));
		} else {
			ToastUtils.makeText(getString(R.string.newsdetailfragment_nomoredate));
		}

	}

	/**
	 * 显示内容
	 */
	private void showContent() {
		loadView.showSuccess();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		loadData(true);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page++;
		loadData(false);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Retry from the LoadView error page, run as a refresh.
		case R.id.error_page:

			loadData(true);
			break;
		case R.id.page_head_function:// 提现
			startActivity(new Intent(this, WeizCashActivity.class));
			break;
		}

	}

}
