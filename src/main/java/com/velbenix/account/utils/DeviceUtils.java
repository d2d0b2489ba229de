package com.velbenix.account.utils;

import android.content.Context;

import com.velbenix.appupdate.utils.AppUtils;

/**
 * The device and app facts that the account requests send: the same device id as the rest of the
 * app, the version name and the version code.
 */
public class DeviceUtils {

	public static String getIdentification(Context context) {
		return AppUtils.getIdentification(context);
	}

	public static String getVersion(Context context) {
		return AppUtils.getVersionName(context);
	}

	public static String getVersionCode(Context context) {
		return AppUtils.getVersion(context);
	}
}
