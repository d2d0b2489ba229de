package com.teldero;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.teldero.adapter.HelpAdapter;
import com.teldero.bean.HelpQuestion;

/**
 * Answer of HelpActivity's help list request: fills its list and shows it, the empty text or the
 * error view.
 */
class HelpListCallback extends RequestCallBack<String> {
	private final HelpActivity activity;

	HelpListCallback(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.errorView.setVisibility(View.GONE);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		activity.progressBar.setVisibility(View.GONE);
		try {
			activity.list = JSON.parseArray(responseInfo.result, HelpQuestion.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (activity.list == null || activity.list.isEmpty()) {
			activity.textView.setVisibility(View.VISIBLE);
			return;
		}
		activity.textView.setVisibility(View.GONE);
		activity.listView.setAdapter(new HelpAdapter(activity.list, activity));
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		activity.progressBar.setVisibility(View.GONE);
		activity.errorView.setVisibility(View.VISIBLE);
	}
}
