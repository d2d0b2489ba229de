package com.teldero;

import android.os.Handler;
import android.os.Message;

/**
 * Hears the comment sent from ForumDetailActivity's comment dialog: the reply sent (its only message)
 * turns the screen to its comment page.
 */
class ForumHandler extends Handler {
	private final ForumDetailActivity activity;

	ForumHandler(ForumDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.switchPage();
	}
}
