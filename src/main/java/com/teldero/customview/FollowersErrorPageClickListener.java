package com.teldero.customview;

import android.view.View;

/**
 * A click on the error page of FollowersView loads the list again.
 */
class FollowersErrorPageClickListener implements View.OnClickListener {
	private final FollowersView view;

	FollowersErrorPageClickListener(FollowersView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.loadView2.showLoadPage();
		view.initData();
	}
}
