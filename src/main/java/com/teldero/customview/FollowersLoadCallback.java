package com.teldero.customview;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.teldero.adapter.FollowerItem;
import com.teldero.app.R;
import com.teldero.callback.HttpResponseHandler;

import java.util.List;

/**
 * The first page of FollowersView: the users it lists, or the empty page when there are none.
 */
class FollowersLoadCallback extends HttpResponseHandler {
	private final FollowersView view;

	FollowersLoadCallback(FollowersView view) {
		this.view = view;
	}

	@Override
	public void onSuccess(String result) {
		List<FollowerItem> data = FollowersView.parseData(view.parseFollowList(result));
		if (data == null || data.isEmpty()) {
			view.showEmptyPage();
			return;
		}
		view.listView.setVisibility(View.VISIBLE);
		view.setData(data);
	}

	@Override
	public void onError(HttpException exception, String msg) {
		view.setPageTitle(view.getContext().getString(R.string.net_error));
	}
}
