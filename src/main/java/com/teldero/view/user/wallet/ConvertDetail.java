/*
 * Paged list of the user's exchange records, built on BaseListActivity, which supplies pageNo,
 * items, adapter, listView and showState. loadData posts the user id and page number and parses
 * the reply with fastjson into WalletExchangeResult. It then replaces or extends items, creating
 * the adapter on the first data and only notifying it afterwards.
 */
package com.teldero.view.user.wallet;

import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.teldero.app.AppApplication;
import com.teldero.adapter.WalletExchangeAdapter;
import com.teldero.base.BaseListActivity;
import com.teldero.bean.UserInfo;
import com.teldero.bean.WalletExchangeItem;
import com.teldero.bean.WalletExchangeResult;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.config.ApiUrls;

import java.util.ArrayList;

public class ConvertDetail extends BaseListActivity<WalletExchangeItem> {// 兑换明细

	@Override
	protected void initData() {
		mPageName = "兑换明细";
	}

	@Override
	protected void loadData(final int loadType) {

		UserInfo userInfo = AppApplication.getApp().getUserInfo();
		if (userInfo == null) {
			// With no user info, no request is sent and the refresh indicator is left as it is.
			showState(1, "没有拿到您的用户id,请重新登录");
			return;
		} else {
			RequestParams params = new RequestParams();
			params.addBodyParameter("userid", userInfo.getId());
			params.addBodyParameter("page", pageNo + "");
			netUtils.sendNocache(HttpRequest.HttpMethod.POST, ApiUrls.bonusExchangeDetailsUrl, params,
					new HttpResponseHandler() {
						@Override
						public void onStart() {
							showState(2, null);
						}

						@Override
						public void onError(HttpException error, String msg) {
							showState(0, "没有可用网络");
							listView.onRefreshComplete();
						}

						@Override
						public void onSuccess(String result) {
							WalletExchangeResult walletResult = null;
							try {
								walletResult = JSONObject.parseObject(result, WalletExchangeResult.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// A parse exception leaves walletResult null. Only error "0" with a
							// non-empty res list counts as data; an empty page shows the server's
							// msg instead.
							if (walletResult==null) {
								showState(1, "数据解析错误");
							} else if ("0".equals(walletResult.getError())&&walletResult.getRes()!=null&&walletResult.getRes().size()!=0) {
								
								if (items==null) {
									items = new ArrayList<WalletExchangeItem>();
								}
								// Load types 1 and 5 clear the list before adding, and any other
								// type appends. For example, page 2 loaded after page 1 leaves
								// both pages in items.
								if (loadType == 1 || loadType == 5) {
									items.clear();
								}
								items.addAll(walletResult.getRes());
								if (adapter==null) {
									adapter = new WalletExchangeAdapter(items, activity);
									listView.setAdapter(adapter);
								}else {
									adapter.notifyDataSetChanged();
								}
							} else {
								showState(1, walletResult.getMsg());
							}
							// Completes the pull-to-refresh on every success branch, as onError
							// also does.
							listView.onRefreshComplete();
						}
					});
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int i, long position) {

	}

}
