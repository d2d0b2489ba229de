package com.teldero.customview;

import com.lidroid.xutils.exception.HttpException;
import com.teldero.adapter.FollowerItem;
import com.teldero.callback.HttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of FollowersView loaded again (refresh: it replaces the list) or the next page (it is
 * added to the list).
 */
class FollowersRefreshCallback extends HttpResponseHandler {
	private final FollowersView view;
	private final boolean isRefresh;

	FollowersRefreshCallback(FollowersView view, boolean isRefresh) {
		this.view = view;
		this.isRefresh = isRefresh;
	}

	@Override
	public void onSuccess(String result) {
		view.listView.onRefreshComplete();
		List<FollowerItem> data = FollowersView.parseData(view.parseFollowList(result));
		if (data == null) {
			return;
		}
		if (isRefresh) {
			view.setData(data);
		} else if (!data.isEmpty()) {
			List<FollowerItem> all = new ArrayList<FollowerItem>(view.getData());
			all.addAll(data);
			view.pageIndex++;
			view.setData(all);
		}
	}

	@Override
	public void onError(HttpException exception, String msg) {
		view.listView.onRefreshComplete();
	}
}
