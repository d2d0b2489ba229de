/*
 * Help list that GETs bonusHelpfulUrl with no parameters and parses the reply with fastjson into
 * RedHelpChangeResult. On each successful load it sets a new HelpQuestionAdapter over the returned
 * questions. loadType is not read, so every refresh replaces the whole list.
 */
package com.teldero.view.user.wallet;

import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.teldero.adapter.HelpQuestionAdapter;
import com.teldero.base.BaseListActivity;
import com.teldero.bean.HelpQuestion;
import com.teldero.bean.RedHelpChangeResult;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.config.ApiUrls;

public class RedPageHelp extends BaseListActivity<HelpQuestion> {

	@Override
	protected void initData() {
		mPageName = "帮助";
	}

	@Override
	protected void loadData(int loadType) {

		netUtils.sendNocache(HttpRequest.HttpMethod.GET, ApiUrls.bonusHelpfulUrl, null, new HttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				showState(2, null);
			}

			@Override
			public void onError(HttpException error, String msg) {
				showState(0, "没有可用网络");
			}

			@Override
			public void onSuccess(String result) {
				try {
					RedHelpChangeResult walletResult = JSONObject.parseObject(result, RedHelpChangeResult.class);
					// A missing or empty res list and any exception thrown while parsing or
					// reading it both end in the same parse-error state.
					if (walletResult.getRes() != null && walletResult.getRes().size() > 0) {
						adapter = new HelpQuestionAdapter(walletResult.getRes(), activity);
						listView.setAdapter(adapter);
					} else {
						showState(1, "数据解析错误");
					}
				} catch (Exception e) {
					showState(1, "数据解析错误");
				}
				listView.onRefreshComplete();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}
}
