/*
 * Shows a pageable list of mall goods with pull-to-refresh in both directions. Each load builds a
 * GET URL from the current page index and adds the results to the adapter, which a refresh clears
 * first. The page counter is shared state: pull-up advances it before loading, and a failed
 * pull-up rolls it back. LoadView shows a loading page while the local list is empty and an error
 * page whose click reloads.
 */
package com.teldero.view.mall.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.teldero.app.AppApplication;
import com.teldero.adapter.GoldExchangeAdapter;
import com.teldero.app.R;
import com.teldero.config.ApiUrls;
import com.teldero.bean.GoodsList;
import com.teldero.bean.MallBean;
import com.teldero.customview.LoadView;
import com.teldero.listener.HttpCallback;
import com.teldero.utils.AppViewUtils;
import com.teldero.utils.ClipboardUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.HttpPoster;
import com.teldero.view.shop.activity.ShoppingDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class ZeroFragment extends Fragment implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private View view;
	@ViewInject(R.id.listView)
	private PullToRefreshListView listView;
	@ViewInject(R.id.loadView)
	private LoadView loadView;
	private GoldExchangeAdapter goldExchangeAdapter;
	private List<GoodsList> list;
	private Context context;
	/**
	 * Zero-based page index sent in the request URL.
	 */
	private int page = 0;

	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// Kept for creating the adapter in initView; onAttach runs before onCreateView.
		this.context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_mall, null);
		initView(view);
		// The first load runs on each view creation, so page is reset to the first page here.
		page = 0;
		getData(true);
		return view;
	}

	private void initView(View rootView) {
		// Fills the annotated views; listView and loadView are null until this runs.
		ViewUtils.inject(this, rootView);
		// BOTH enables pull-down and pull-up, which reach onPullDownToRefresh and
		// onPullUpToRefresh.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		list = new ArrayList<GoodsList>();
		goldExchangeAdapter = new GoldExchangeAdapter(context);
		AppViewUtils.initPullToRefreshListView(getActivity(), listView);
		listView.setAdapter(goldExchangeAdapter);
		loadView.setErrorPageClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retries as a refresh at the current page.
				getData(true);

			}
		});
	}

	private void getData(final boolean isRefresh) {
		if (list == null || list.size() == 0) {
			loadView.showLoadPage();
		}
		HttpPoster poster = new HttpPoster();
		// Example: page 2 requests MALL_LIST_URL + "2" + MALL_LIST_URL_SUFFIX + "0" +
		// "&versioncode=" + the version code.
		poster.send(
				HttpRequest.HttpMethod.GET,
				ApiUrls.MALL_LIST_URL + page + ApiUrls.MALL_LIST_URL_SUFFIX + "0"
						+ "&versioncode=" + ClipboardUtils.getVersionCode(),
				null, new HttpCallback() {

					@Override
					public void onSuccess(String jsonObject) {
						// Stopped first so the indicator ends on every success path, including a
						// failed parse.
						listView.onRefreshComplete();
						MallBean mallBean = null;
						try {
							// A parse exception is only printed and leaves mallBean null, which
							// the check below treats as failure.
							mallBean = JSONObject.parseObject(jsonObject, MallBean.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// A failed parse or a nonzero error code shows "no more data" and rolls
						// back the page a pull-up advanced.
						if (mallBean == null || !mallBean.getError().equals("0")) {
							if (!isRefresh) {
								page--;
							}
							ToastUtils.makeText(AppApplication.getApp()
									.getString(R.string.newsdetailfragment_nomoredate));
							loadView.showSuccess();
							return;
						}
						if (isRefresh) {
							// A refresh clears the adapter so pull-down replaces the goods instead
							// of appending them.
							goldExchangeAdapter.clear();
						}
						ArrayList<GoodsList> dataList = mallBean.getGoodsList();
						goldExchangeAdapter.addData(dataList);
						loadView.showSuccess();
					}

					@Override
					public void onError(HttpException error, String msg) {
						// Example: pull-up moves page from 3 to 4, the request fails, and page
						// returns to 3 so the next pull-up asks for 4 again.
						if (!isRefresh) {
							page--;
						}
						listView.onRefreshComplete();
						loadView.showErrorPage(AppApplication.getApp().getString(R.string.refresh_error2));

					}
				});

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent(getActivity(), ShoppingDetailsActivity.class);
		// Positions are shifted by one, so position 1 reads list index 0.
		intent.putExtra("intent_goods_id", list.get(arg2 - 1).getId());
		intent.putExtra("image", list.get(arg2 - 1).getThumb());
		startActivity(intent);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Every activity started from this fragment slides in from the right.
		getActivity().overridePendingTransition(R.anim.base_slide_right_in,
				R.anim.base_slide_remain);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> pRefresh) {
		// Pull-down reloads from the first page.
		page = 0;
		getData(true);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> pRefresh) {
		// Pull-up advances page before the request; a failed request rolls it back.
		page++;
		getData(false);
	}
}
