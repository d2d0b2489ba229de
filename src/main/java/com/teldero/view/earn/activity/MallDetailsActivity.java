/*
 * Shows a paged coin history: a header with today's and total figures and labels, over a
 * pull-to-refresh list of entries fetched from User/getUserLog with type 0. Pulling down resets
 * page to 1 and replaces the list; pulling up increments page and appends, and a failed append
 * steps page back. After each successful load the list ends with one placeholder row of showType
 * 1, which the adapter receives along with the entries.
 */
package com.teldero.view.earn.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.teldero.adapter.GoldDetailsAdapter;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.ProfitBean;
import com.teldero.bean.ProfitBean.ProfitData;
import com.teldero.bean.ProfitBean.ProfitData.Profit;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.customview.LoadView;
import com.teldero.utils.http.ApiRequestParams;

import java.util.ArrayList;
import java.util.List;

public class MallDetailsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView listView;
	private TextView tv_gold_shouru;
	private TextView tv_gold_text;
	private TextView tv_gold_sum;
	private TextView tv_gold_sum_text;
	private LoadView loadview;
	private GoldDetailsAdapter adapter;
	/**
	 * The adapter is built over this same instance, so edits here appear after
	 * notifyDataSetChanged.
	 */
	private List<Profit> list;
	/**
	 * 1-based page number sent with each request.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_details);
		initViews();
		loadProfits(true);
	}

	/**
	 * isFlush true shows the loading page and replaces the list; false appends the next page
	 * without the full-screen loader.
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
		params.addBodyParameter("type", "0");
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
					// Created on the first response that carries data and reused for every later
					// page.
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

						// Removes only the first showType 1 row before a new placeholder is added
						// at the end. With 10 entries plus a placeholder, appending 10 more gives
						// 10, placeholder, 10; the placeholder is then removed and one is added
						// after all 20.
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

						// An empty first page leaves just the placeholder; an empty appended page
						// keeps the list as it was.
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
					// For an unparsable or dataless reply, an append undoes its page++ so the next
					// pull-up asks for the same page again.
					if (!isFlush)
						page--;
					loadview.showErrorPage();
					listView.onRefreshComplete();
				}

			}

			@Override
			public void onError(HttpException error, String msg) {
				// A network failure takes the same path: undo the append's page step, show the
				// error page and end the pull animation.
				if (!isFlush)
					page--;
				loadview.showErrorPage("网络异常");
				listView.onRefreshComplete();
			}
		});
	}

	/**
	 * A null data object leaves the header text from the previous load.
	 */
	private void bindSummary(ProfitBean.ProfitData data) {
		if (data == null)
			return;
		tv_gold_shouru.setText(data.getToday_profit());
		tv_gold_text.setText(data.getToday_text());
		tv_gold_sum.setText(data.getSum_profit());
		tv_gold_sum_text.setText(data.getSum_text());
	}

	private void initViews() {
		setTitleText("我的金币");
		setRightTitleText("金币兑换");
		rightTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		tv_gold_shouru = (TextView) findViewById(R.id.tv_gold_shouru);
		tv_gold_text = (TextView) findViewById(R.id.tv_gold_text);
		tv_gold_sum = (TextView) findViewById(R.id.tv_gold_sum);
		tv_gold_sum_text = (TextView) findViewById(R.id.tv_gold_sum_text);
		listView = (PullToRefreshListView) findViewById(R.id.mListView);
		listView.setOnRefreshListener(this);
		loadview = (LoadView) findViewById(R.id.loadview);
		// Retrying from the error page runs a full-replace load with the current page value.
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
		page++;
		loadProfits(false);
	}

}
