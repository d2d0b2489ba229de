package com.teldero.utils;

/** Debug log lines, through {@link LogUtils}. */
public class DebugLog {

	public static void log(String tag, String message) {
		LogUtils.i(tag, message);
	}
}
