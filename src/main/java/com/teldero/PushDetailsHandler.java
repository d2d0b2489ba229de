package com.teldero;

import android.os.Handler;
import android.os.Message;

/**
 * Hears the comment sent from PushDetailsActivity's comment dialog: a new comment (10020) turns the screen to its
 * comment page.
 */
class PushDetailsHandler extends Handler {
	private final PushDetailsActivity activity;

	PushDetailsHandler(PushDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 10020) {
			activity.toggleViewPage();
		}
	}
}
