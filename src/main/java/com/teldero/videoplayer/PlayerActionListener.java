package com.teldero.videoplayer;

/**
 * Told of what the user does with a player: type is one of the JCVideoPlayer.ON_* events, url and
 * screen are the player's, objects the values it was set up with.
 */
public interface PlayerActionListener {
	void onEvent(int type, String url, int screen, Object... objects);
}
