/*
 * Shows a paged points history: a header with today's and total points and their labels, over a
 * pull-to-refresh list of entries from User/getUserLog with type 1, drawn by the same adapter
 * class as the coin screen. Pulling down resets page to 1 and replaces the list, while pulling up
 * increments page and appends; when an append fails, page is stepped back. The right title button
 * opens RankActivity for a logged-in user and otherwise starts login.
 */
package com.teldero.view.earn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.teldero.app.AppApplication;
import com.teldero.adapter.GoldDetailsAdapter;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.ProfitBean;
import com.teldero.bean.ProfitBean.ProfitData;
import com.teldero.bean.ProfitBean.ProfitData.Profit;
import com.teldero.bean.UserInfo;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.callback.LoginCallback;
import com.teldero.customview.LoadView;
import com.teldero.utils.LoginManager;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.view.user.info.RankActivity;

import java.util.ArrayList;
import java.util.List;

public class RankDetailsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView listView;
	private TextView tv_rank_shouru;
	private TextView tv_rank_text;
	private TextView tv_rank_sum;
	private TextView tv_rank_sum_text;
	private LoadView loadview;
	private GoldDetailsAdapter adapter;
	/**
	 * Shared by reference with the adapter; each change is shown by notifyDataSetChanged.
	 */
	private List<Profit> list;
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rank_details);
		initViews();
		loadProfits(true);
	}

	/**
	 * With isFlush true the loader is shown and the list replaced; with false the fetched page is
	 * appended below the current rows.
	 */
	private void loadProfits(final boolean isFlush) {
		if (isFlush)
			loadview.showLoadPage();
		if (list == null) {
			list = new ArrayList<>();
		}
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("User", "getUserLog");
		params.addBodyParameter("page", page + "");
		// Type 1 selects the points log; the coin screen sends 0 to the same endpoint.
		params.addBodyParameter("type", "1");
		netUtils.post(params, new HttpResponseHandler() {

			@Override
			public void onSuccess(String jsonString) {
				ProfitBean config = null;
				try {
					config = JSONObject.parseObject(jsonString, ProfitBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (config != null && config.getData() != null) {
					ProfitData data = config.getData();
					bindSummary(data);
					// The adapter is set on the list once, on the first reply that carries data.
					if (adapter == null) {
						adapter = new GoldDetailsAdapter(list, activity);
						listView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}
					if (data.getList() != null && data.getList().size() != 0) { // 获取列表内容
						List<Profit> listData = data.getList();
						if (isFlush)
							list.clear();
						list.addAll(listData);
						// Drops the first showType 1 row, normally the trailing placeholder from
						// the previous load, so the fresh placeholder added next stays the only
						// one at the end.
						for (int i = 0; i < list.size(); i++) {
							if (list.get(i).getShowType() == 1) {
								list.remove(i);
								break;
							}
						}
						ProfitData.Profit p = new ProfitData.Profit();
						p.setShowType(1);
						list.add(p);
						adapter.notifyDataSetChanged();
						listView.onRefreshComplete();
						loadview.showSuccess();
					} else { // 当前页面没有数据

						// If a full refresh returns no entries the list holds only the
						// placeholder; an append with no entries changes nothing.
						if (isFlush) {
							list.clear();
							ProfitData.Profit p = new ProfitData.Profit();
							p.setShowType(1);
							list.add(p);
						}
						adapter.notifyDataSetChanged();
						listView.onRefreshComplete();
						loadview.showSuccess();
					}
				} else {
					// A reply that fails to parse or lacks data shows the error page; an append
					// also steps page back so the next pull-up retries it.
					loadview.showErrorPage();
					listView.onRefreshComplete();
					if (!isFlush)
						page--;
				}

			}

			@Override
			public void onError(HttpException error, String msg) {
				loadview.showErrorPage("网络异常");
				listView.onRefreshComplete();
				// Undoing page++ keeps a failed pull-up from skipping a page.
				if (!isFlush)
					page--;
			}
		});
	}

	/**
	 * Copies today's and total points with their labels into the header; a null argument changes
	 * nothing.
	 */
	private void bindSummary(ProfitBean.ProfitData data) {
		if (data == null)
			return;
		tv_rank_shouru.setText(data.getToday_profit());
		tv_rank_text.setText(data.getToday_text());
		tv_rank_sum.setText(data.getSum_profit());
		tv_rank_sum_text.setText(data.getSum_text());
	}

	private void initViews() {
		setTitleText("我的积分");
		setRightTitleText("军衔等级");
		// RankActivity opens only for a logged-in user; otherwise login is started.
		rightTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (AppApplication.getApp().isLogin())
					startActivity(new Intent(activity, RankActivity.class));
				else {
					promptLogin();
				}
			}
		});
		tv_rank_shouru = (TextView) findViewById(R.id.tv_rank_shouru);
		tv_rank_text = (TextView) findViewById(R.id.tv_rank_text);
		tv_rank_sum = (TextView) findViewById(R.id.tv_rank_sum);
		tv_rank_sum_text = (TextView) findViewById(R.id.tv_rank_sum_text);
		listView = (PullToRefreshListView) findViewById(R.id.mListView);
		listView.setOnRefreshListener(this);
		loadview = (LoadView) findViewById(R.id.loadview);
		// Retrying from the error page reloads with a full replace, keeping the current page
		// value.
		loadview.setErrorPageClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				loadProfits(true);

			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		loadProfits(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Advances before the request; a failure undoes the step.
		page++;
		loadProfits(false);
	}

	/**
	 * Starts login through LoginManager with true as the second argument; the success callback
	 * takes no action.
	 */
	private void promptLogin() {
		LoginManager.getInstence().login(activity, true, new LoginCallback() {

			@Override
			public void onLoginSuccess(UserInfo info) {
			}
		});
	}
}
