package com.teldero.customview;

/**
 * Pulling the list of FollowersView down loads its first page again.
 */
class FollowersRefreshListener implements CustomListView.RefreshListener {
	private final FollowersView view;

	FollowersRefreshListener(FollowersView view) {
		this.view = view;
	}

	@Override
	public void onRefresh() {
		view.refreshData(0);
	}
}
