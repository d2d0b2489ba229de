package com.teldero.videoplayer;

/**
 * Whether some player is playing now; lists read it to stop a video whose row leaves the screen.
 */
public class VideoPlayState {
	public static boolean playing;
}
