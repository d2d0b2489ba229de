/*
 * Lists past results page by page, using the hooks of BaseListActivity. initViews sets the page
 * name and page 1, then wires a right icon to the history screen or to login, and then calls
 * super. loadData posts the page number and parses the reply. Load type 9 reports each failure or
 * empty result as a toast, while the other types call showState. The adapter and header are built
 * on the first successful load. Load types 1 and 5 replace the rows, and all other types append.
 * An item click maps the list position to a data index and opens the detail screen.
 */
package com.teldero.view.onemoneyshop.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.teldero.app.AppApplication;
import com.teldero.adapter.IndianaResultAdapter;
import com.teldero.app.R;
import com.teldero.base.BaseListActivity;
import com.teldero.bean.IndianaResultBean;
import com.teldero.bean.IndianaResultBean.IndianaResultData.ResultBean;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.utils.DisplayUtils;
import com.teldero.utils.LoginManager;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 往期揭晓
 */
public class IndianaHistoryActivity1 extends BaseListActivity  {
	/**
	 * This is a separate icon from the title text, made visible here.
	 */
	private ImageView rightIcon;
	private IndianaResultAdapter adapter;
	private List<ResultBean> dataList;
	@Override
	protected void initViews() {
		mPageName = "往期揭晓";
		pageNo = 1;
		rightIcon = (ImageView) findViewById(R.id.imageView_appright);
		rightIcon.setVisibility(View.VISIBLE);
		rightIcon.setImageResource(R.drawable.list_nav_snatch_icon);
		rightIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!AppApplication.getApp().isLogin()) {
					LoginManager.getInstence().login(activity);
				} else {
					Intent intent = new Intent(activity, MineIndianaHistoryActivity.class);
					startActivity(intent);
				}
				
			}
		});
		// super.initViews runs after the page name and pageNo are set, so it sees these values.
		super.initViews();
	}
	@Override
	protected void initData() {
		super.initData();
	}
	@Override
	protected void loadData(final int LoadType) {
		// A page number of 0 is treated as page 1.
		if (this.pageNo == 0) {
			this.pageNo = 1;
		}
		ApiRequestParams params = new ApiRequestParams();
		params.addPublicParameter("homepage", "past");
		params.addBodyParameter("page", pageNo);
		netUtils.postEgoByVolley(activity, params, new HttpResponseHandler() {

			@Override
			public void onSuccess(String result) {
				Gson gson = new Gson();
				IndianaResultBean bean = null;
				try {
					bean = gson.fromJson(result, IndianaResultBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A parse failure or missing data is handled the same way as a network error in
				// onError.
				if (bean == null || bean.getData() == null) {
					if (LoadType == 9) {
						ToastUtils.makeText("没有更多数据");
					} else {
						showState(0, null);
					}
					// Every exit path calls onRefreshComplete, so the list's refresh indicator
					// always stops.
					listView.onRefreshComplete();
					return;
				}
				// With error 1, a blank msg gives showState(1, null). Otherwise the server message
				// is passed on.
				if (bean.getError() == 1) {
					if (LoadType == 9) {
						ToastUtils.makeText("没有更多数据");
					} else {
						if (TextUtils.isEmpty(bean.getMsg())) {
							showState(1, null);
						} else {
							showState(1, bean.getMsg());
						}
					}
					listView.onRefreshComplete();
					return;
				}
				List<ResultBean> list = bean.getData().getList();
				if (list == null || list.size() == 0) {
					if (LoadType == 9) {
						ToastUtils.makeText("没有更多数据");
					} else {
						showState(1, "没有数据");
					}
					listView.onRefreshComplete();
					return;
				}
				// The header is added only together with the adapter's creation, so later pages
				// never add a second header.
				if (adapter == null) {
					initHeaderView();
					dataList = new ArrayList<ResultBean>();
					adapter = new IndianaResultAdapter(dataList, activity);
					listView.setAdapter(adapter);
				}
				// For example, type 1 returns 10 rows and type 9 then adds 10 more, for 20 rows. A
				// later type 5 call brings the list back to just its own rows.
				if (LoadType == 1 || LoadType == 5) {
					dataList.clear();
					dataList.addAll(list);
				} else {
					dataList.addAll(list);
				}
				listView.onRefreshComplete();
				adapter.notifyDataSetChanged();
				// State 3 is set only on this success path.
				showState(3, null);
			}

			@Override
			public void onError(HttpException error, String msg) {
				if (LoadType == 9) {
					ToastUtils.makeText("没有更多数据");
				} else {
					showState(0, null);
				}
				listView.onRefreshComplete();
			}
		});
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Data rows start at list position 2. Position 2 maps to dataList index 0, and lower
		// positions are ignored.
		int location = position - 2;
		if (location < 0 || location >= dataList.size()) {
			return;
		}
		ResultBean resultBean = dataList.get(location);
		Intent intent=new Intent(activity,OneShopDetailActivity.class);
		// OneShopDetailActivity reads the phase id as an int.
		intent.putExtra("intent_phase_id", StringUtils.toInt(resultBean.getPhase_id()));
		startActivity(intent);
	}
	private void initHeaderView() {
		TextView headView = new TextView(activity);
		// The header is 40dp tall with 14dp of left padding, and its text is centred vertically.
		headView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(activity, 40)));
		headView.setText("往期夺宝成功者名单：");
		headView.setBackgroundColor(Color.rgb(243, 243, 243));
		headView.setTextColor(Color.rgb(51, 51, 51));
		headView.setPadding(DisplayUtils.dip2px(activity, 14), 0, 0, 0);
		headView.setGravity(Gravity.CENTER_VERTICAL);
		((ListView) this.listView.getRefreshableView()).addHeaderView(headView);
	}
	
}
