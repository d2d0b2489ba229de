package com.teldero.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.StatFs;

import com.teldero.app.AppApplication;
import com.teldero.config.AppConstants;
import com.teldero.d.DbOpenHelper;
import com.teldero.utils.http.HttpClient2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's files: cached answers (named by the md5 of their URL), offline reading, downloaded
 * APKs, pictures, the crash log; and installing or opening an app from them.
 */
public class AppFileUtils {

	private static File root() {
		File dir = AppApplication.getApp().getExternalCacheDir();
		return dir != null ? dir : AppApplication.getApp().getCacheDir();
	}

	private static File dir(File parent, String name) {
		File dir = new File(parent, name);
		dir.mkdirs();
		return dir;
	}

	/** Where news for offline reading is kept. */
	public static File getOffLineFile() {
		return dir(root(), "offline");
	}

	/** The cached answer of a request to url. */
	public static File getOffFileByUrl(String url) {
		return new File(dir(root(), "cache"), StringUtils.md5(url));
	}

	/** The answer of a request to url, downloaded for offline reading. */
	public static File getNewOffFileByUrl(String url) {
		return new File(getOffLineFile(), StringUtils.md5(url));
	}

	/** A cached file by name; with create, made (empty) when it doesn't exist yet. */
	public static File getOffFileByName(String name, boolean create) {
		File file = new File(dir(root(), "cache"), name);
		if (create && !file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	/** The APK downloaded from url (or at that path), by its file name in the APK folder. */
	public static File getApkFileByUrl(String url) {
		File dir = new File(AppConstants.apkDir);
		dir.mkdirs();
		return new File(dir, url.substring(url.lastIndexOf('/') + 1));
	}

	public static File getWebViewFile() {
		return dir(root(), "webview");
	}

	public static File getShareCacheFile() {
		return dir(root(), "share");
	}

	/** A new empty picture file. */
	public static File getImageFile() throws IOException {
		return File.createTempFile("img", ".jpg", dir(root(), "image"));
	}

	public static File getErrorFile() {
		return new File(dir(root(), "log"), "error.log");
	}

	/** Writes text to file as UTF-8; false on a write error. */
	public static boolean string2File(String text, File file) {
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			out.write(text.getBytes("UTF-8"));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			close(out);
		}
	}

	/** The file's text in charset (UTF-8 when null); null when it can't be read. */
	public static String file2String(File file, String charset) {
		if (file == null || !file.exists()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			byte[] data = new byte[(int) file.length()];
			int read = 0;
			while (read < data.length) {
				int n = in.read(data, read, data.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			return new String(data, 0, read, charset == null ? "UTF-8" : charset);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
		}
	}

	public static boolean copyfile(File from, File to, boolean rewrite) {
		if (!from.exists() || (to.exists() && !rewrite)) {
			return false;
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(from);
			out = new FileOutputStream(to);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			close(in);
			close(out);
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** Deletes what the folder holds (the folder itself stays). */
	public static void clearCache(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				clearCache(file);
			}
			file.delete();
		}
	}

	public static void deleteFiles(String path) {
		File file = new File(path);
		clearCache(file);
		file.delete();
	}

	/** Bytes in the folder and all below it. */
	public static long getFolderSize(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		long size = 0;
		if (files == null) {
			return size;
		}
		for (File file : files) {
			size += file.isDirectory() ? getFolderSize(file) : file.length();
		}
		return size;
	}

	/** Free space, in MB, where the app keeps its files. */
	public static long getSDAvailableSize(Context context) {
		StatFs stat = new StatFs(root().getPath());
		return stat.getAvailableBytes() / (1024 * 1024);
	}

	/** Empties the database of cached lists. */
	public static void cleanDbData() {
		AppApplication.getApp().deleteDatabase(DbOpenHelper.dbName);
	}

	public static boolean isExist(Context context, String path) {
		return new File(path).exists();
	}

	public static boolean isWifi(Context context) {
		return HttpClient2.isWifi(context);
	}

	/** True while the package is not installed, so its APK still wants installing. */
	public static boolean isinstall(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return false;
		} catch (PackageManager.NameNotFoundException e) {
			return true;
		}
	}

	/** True when the file at apkPath is a whole APK that the system can read. */
	public static boolean getUninatllApkInfo(Context context, String apkPath) {
		return context.getPackageManager().getPackageArchiveInfo(apkPath, 0) != null;
	}

	/**
	 * True when intervalTime hours have gone by since time (milliseconds, as saved when the popup
	 * was last shown).
	 */
	public static boolean isTime(String time, SharedPreferences prefs, String intervalTime) {
		long hours = StringUtils.toLong(intervalTime);
		return System.currentTimeMillis() - StringUtils.toLong(time) >= hours * 60 * 60 * 1000;
	}

	/** Opens the system installer for the APK; false when the file isn't there. */
	public static boolean fixApp(Context context, File apk) {
		if (apk == null || !apk.exists()) {
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}

	public static void fixApps(Activity activity, File apk) {
		fixApp(activity, apk);
	}

	/** Starts the installed app; false when it isn't installed. */
	public static boolean openApp(Activity activity, String packageName) {
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent == null) {
			return false;
		}
		activity.startActivity(intent);
		return true;
	}
}
