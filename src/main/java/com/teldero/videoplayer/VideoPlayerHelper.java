package com.teldero.videoplayer;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Keeps the screen of an activity on while its video plays.
 */
public class VideoPlayerHelper {
	private static VideoPlayerHelper helper;

	public static VideoPlayerHelper init(Activity activity) {
		if (helper == null)
			helper = new VideoPlayerHelper();
		return helper;
	}

	public void start(Activity activity, JCVideoPlayer player) {
		if (player.isPlaying() || player.currentState == JCVideoPlayer.CURRENT_STATE_PREPARING) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}
}
