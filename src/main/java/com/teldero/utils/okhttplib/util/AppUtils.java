package com.teldero.utils.okhttplib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.teldero.app.AppApplication;
import com.teldero.utils.AppFileUtils;

import java.io.File;

/**
 * {@link com.teldero.utils.AppUtils} for the downloader, which also keeps each partial file's
 * full size here.
 */
public class AppUtils extends com.teldero.utils.AppUtils {

	private static SharedPreferences sizes() {
		return AppApplication.getApp().getSharedPreferences("download_sizes", Context.MODE_PRIVATE);
	}

	/** True when the package is installed. */
	public static boolean isinstall(Context context, String packageName) {
		return isInstalled(context, packageName);
	}

	public static void installAPP(Context context, File apk) {
		AppFileUtils.fixApp(context, apk);
	}

	public static long get(String key, long defValue) {
		return sizes().getLong(key, defValue);
	}

	public static void put(String key, long value) {
		sizes().edit().putLong(key, value).commit();
	}

	public static void remove(String key) {
		sizes().edit().remove(key).commit();
	}
}
