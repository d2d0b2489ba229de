package com.teldero.utils;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.teldero.app.AppApplication;
import com.teldero.bean.FixAppInfo;

import java.util.List;

/** This app's version and device id, other installed apps, and the clipboard. */
public class AppUtils {

	private static PackageInfo packageInfo() {
		Context app = AppApplication.getApp();
		try {
			return app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return new PackageInfo();
		}
	}

	public static int getVersionCode() {
		return packageInfo().versionCode;
	}

	public static String getVersionName() {
		return packageInfo().versionName;
	}

	/** The id this device is known by to the server. */
	public static String getIdentification() {
		return com.velbenix.appupdate.utils.AppUtils.getIdentification(AppApplication.getApp());
	}

	/** True when the device runs at least that API level. */
	public static boolean compareBuildSDk(int sdk) {
		return Build.VERSION.SDK_INT >= sdk;
	}

	public static void copy(String text, Context context) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
	}

	public static boolean isInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isAppInstall(Context context, String packageName) {
		return isInstalled(context, packageName);
	}

	public static void startUpApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/** True when a process of the app is running. */
	public static boolean isAPPRun(FixAppInfo info) {
		ActivityManager am = (ActivityManager) AppApplication.getApp().getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.processName.equals(info.getPackageName())) {
					return true;
				}
			}
		}
		return false;
	}

	/** True when the task on top belongs to another app, i.e. this one is in the background. */
	public static boolean isApplicationBroughtToBackground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		return !tasks.isEmpty() && !tasks.get(0).topActivity.getPackageName().equals(context.getPackageName());
	}
}
