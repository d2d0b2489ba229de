package com.teldero.videoplayer;

/**
 * The players that show the current video: the first floor is the one in the page, the second one
 * the small window it was moved to.
 */
public class JCVideoPlayerManager {
	private static JCVideoPlayer firstFloor;
	private static JCVideoPlayer secondFloor;

	public static void setFirstFloor(JCVideoPlayer player) {
		firstFloor = player;
	}

	public static JCVideoPlayer getFirstFloor() {
		return firstFloor;
	}

	static void setSecondFloor(JCVideoPlayer player) {
		secondFloor = player;
	}

	static JCVideoPlayer getSecondFloor() {
		return secondFloor;
	}

	/** The player that shows the video now: the small window if there is one. */
	static JCVideoPlayer getCurrent() {
		return secondFloor != null ? secondFloor : firstFloor;
	}

	static void completeAll() {
		if (secondFloor != null) {
			secondFloor.onCompletion();
			secondFloor = null;
		}
		if (firstFloor != null) {
			firstFloor.onCompletion();
			firstFloor = null;
		}
	}
}
