package com.teldero;

import android.os.Handler;
import android.os.Message;

/**
 * Hears the comment sent from AboutDetailActivity's comment dialog: a new comment (10020) turns the screen to its
 * comment page.
 */
class AboutDetailHandler extends Handler {
	private final AboutDetailActivity activity;

	AboutDetailHandler(AboutDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 10020) {
			activity.toggleTab();
		}
	}
}
