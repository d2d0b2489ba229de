/*
 * Decides whether an update APK downloaded earlier can be reused. It rebuilds, from the stored
 * URL, the same miertemp path that DownloadTask writes to, then requires the file to exist, its
 * stored completion flag to be set and its version code to match.
 */
package com.velbenix.appupdate.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class FileChecker {
	private Context context;
	private File dataFile;

	public File getDataFile() {
		return dataFile;
	}

	/**
	 * 检查更新的文件的状态
	 */
	public FileChecker(Context context) {
		this.context = context;
	}

	/** 结果： true获取更新包文件，false不能获取 */
	public boolean checkFileExist(String version) {
		boolean result = false;
		String url = PreferenceStore.getInstance(context).getURL();
		if (TextUtils.isEmpty(url)) {
			return false;
		}

		// dataFile is set before the checks, so getDataFile returns this path even when the result
		// is false.
		dataFile = new File(AppUtils.getCacheDir(context), "/miertemp/"
				+ url.substring(url.lastIndexOf("/") + 1));
		if (dataFile.exists()) {
			boolean flag = PreferenceStore.getInstance(context)
					.getDownLoadStatus(url);
			if (flag && isVersionMatch(dataFile, version)) {
				return true;
			}
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * version must parse as an int, and an unreadable APK counts as version code 0; e.g. "42"
	 * matches only an archive whose versionCode is 42.
	 */
	private boolean isVersionMatch(File apkFile, String version) {
		boolean result = false;
		if (apkFile == null || TextUtils.isEmpty(version)) {
			return result;
		}

		int desVer = 0;
		try {
			desVer = Integer.parseInt(version);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		com.velbenix.appupdate.utils.AppUtils.AppInfo info = com.velbenix.appupdate.utils.AppUtils
				.getApkInfo(apkFile);
		int localVer = 0;
		if (info != null) {
			localVer = info.getVersionCode();
		}
		if (localVer == desVer) {
			result = true;
		}

		return result;
	}
}
