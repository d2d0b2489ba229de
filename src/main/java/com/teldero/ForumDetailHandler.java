package com.teldero;

import android.os.Handler;
import android.os.Message;

/**
 * Hears the comment sent from AboutForumDetailActivity's comment dialog: the reply sent (its only message)
 * turns the screen to its comment page.
 */
class ForumDetailHandler extends Handler {
	private final AboutForumDetailActivity activity;

	ForumDetailHandler(AboutForumDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.toggleTab();
	}
}
