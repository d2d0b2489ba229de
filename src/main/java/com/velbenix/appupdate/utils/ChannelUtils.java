/*
 * Reads the distribution channel written into the installed APK through WalleChannelReader, using
 * the key channel_default unless the caller passes another key.
 */
package com.velbenix.appupdate.utils;

import android.content.Context;

import com.meituan.android.walle.WalleChannelReader;

public class ChannelUtils {
	public static String getChannelName(Context context) {
		return getChannelName(context, "channel_default");
	}

	public static String getChannelName(Context context, String key) {

		return WalleChannelReader.getChannel(context.getApplicationContext(), key);

	}
}
