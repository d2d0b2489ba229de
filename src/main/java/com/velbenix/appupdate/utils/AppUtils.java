/*
 * Static helpers for the update flow. They resolve a cache directory for downloads and read the
 * running app's package, version and icon. They also inspect or launch APK files through
 * PackageManager and system intents, and fill xUtils RequestParams with fixed and device-derived
 * body fields. getIdentification builds a device key from the telephony ID or a persisted
 * time-based fallback, hashed to hex, and addPublicParams sends it with the other public fields.
 * The static activity list is the only shared mutable state.
 */
package com.velbenix.appupdate.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.lidroid.xutils.http.RequestParams;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * app 的一些共有的工具方法
 **/
public class AppUtils {
	/**
	 * Prefers the external cache when storage is mounted, otherwise the internal cache. If that
	 * yields null it falls back to the storage card root, and it returns null when even that is
	 * unmounted. A mounted card with a null external cache therefore lands on the card root.
	 */
	@TargetApi(9)
	public static String getCacheDir(Context context) {
		String cacheDir = null;
		if (Environment.MEDIA_MOUNTED
				.equals(Environment.getExternalStorageState())) {
			if (context.getExternalCacheDir() != null) {
				cacheDir = context.getExternalCacheDir().getPath();
			}
		} else {
			if (context.getCacheDir() != null) {
				cacheDir = context.getCacheDir().getPath();
			}
		}

		if (cacheDir == null) {
			// 缓存目录不可用时使用存储卡根目录
			if (SdCardExit()) {

				cacheDir = Environment.getExternalStorageDirectory()
						.getAbsolutePath();

			}
		} else {
			// Only a real cache path is created here; the card-root fallback is returned as is.
			File file = new File(cacheDir);

			if (!file.exists()) {
				file.mkdirs();
			}
		}

		return cacheDir;
	}

	// 判断sdcard是否存在
	public static boolean SdCardExit() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			return true;
		}
		return false;
	}

	public static String getVersion(Context con) {

		// Returns versionCode as a decimal string, e.g. 42 becomes "42".
		return getPackageInfo(con).versionCode + "";

	}

	public static String getVersionName(Context con) {

		return getPackageInfo(con).versionName + "";

	}

	public static String getPackage(Context con) {
		PackageInfo info = getPackageInfo(con);
		if (info == null) {
			return null;
		} else {
			return info.packageName;
		}

	}

	/**
	 * Looks up this app's own ApplicationInfo by package name and rasterises its icon; returns
	 * null only when the lookup throws NameNotFoundException.
	 */
	public static Bitmap getAppIcon(Context mContext) {
		Drawable draw = null;
		try {
			PackageManager pm = mContext.getPackageManager();
			ApplicationInfo applicationInfo = pm.getApplicationInfo(
					AppUtils.getPackage(mContext), 0);
			Resources res = mContext.getResources();
			draw = applicationInfo.loadIcon(pm);
			return drawableToBitmap(draw);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Drawable转换成Bitmap
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		// The bitmap is sized to the drawable's intrinsic size. Translucent or transparent
		// drawables get ARGB_8888 to keep alpha, and opaque ones get the smaller RGB_565.
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}
	public static PackageInfo getPackageInfo(Context ctx) {
		PackageInfo pi = null;
		try {
			PackageManager pm = ctx.getPackageManager();
			pi = pm.getPackageInfo(ctx.getPackageName(), 0);

			return pi;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Adds the update action, controller, this app's package and its channel name as body fields.
	 * Any exception is printed, and the params come back with whatever was added before it.
	 */
	public static RequestParams getMetaDatas(Context ctx, RequestParams params) {
		try {
			params.addBodyParameter("action", "app_update"); //接口名称
			params.addBodyParameter("controller","system"); //接口控制器名称
			params.addBodyParameter("app_package", AppUtils.getPackage(ctx)); //app_package
			params.addBodyParameter("a", ChannelUtils.getChannelName(ctx));   //渠道名
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}
	/**
	 * 卸载指定包名的应用
	 */
	public static void unInstall(Context context, String pkg_name) {
		Uri unInstallUri = Uri.parse("package:" + pkg_name);
		context.startActivity(new Intent(Intent.ACTION_DELETE, unInstallUri));
	}

	/**
	 * 获取apk文件的包名
	 * 
	 * @param context
	 * @param apk
	 *            apk文件
	 * @return PackageInfo 中的包名 如果apk文件不存在直接返回null
	 */
	public static String getAppPackage(Context context, File apk) {

		// Returns null both when the file is missing and when PackageManager cannot parse it as an
		// archive.
		if (apk.exists()) {
			PackageManager pkgManager = context.getPackageManager();
			PackageInfo info = pkgManager.getPackageArchiveInfo(
					apk.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
			if (null != info) {
				String pkg = info.packageName;
				return pkg;
			}
		}

		return null;
	}
	/**
	 * 获取apk文件的版本信息
	 * 
	 * @param apkFile
	 *            apk文件
	 * @return AppInfo 不是可解析的安装包时返回null
	 */
	public static AppInfo getApkInfo(File apkFile) {
		// Uses the application held by Utils rather than a caller context; an unreadable or
		// non-APK file yields null.
		PackageInfo info = Utils.getApp().getPackageManager()
				.getPackageArchiveInfo(apkFile.getAbsolutePath(), 0);
		if (info == null) {
			return null;
		}
		return new AppInfo(info.versionCode);
	}

	public static class AppInfo {
		private int versionCode;

		public AppInfo(int versionCode) {
			this.versionCode = versionCode;
		}

		public int getVersionCode() {
			return versionCode;
		}
	}

	/** 打开系统安装界面安装指定路径的apk */
	public static void installApp(String filePath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(filePath)),
				"application/vnd.android.package-archive");
		// Needed because the intent is started from the application context, which has no activity
		// task of its own.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Utils.getApp().startActivity(intent);
	}

	/** 检测应用是否安装 */
	public static boolean checkApkInstall(Context mContext,
			final String packageName) {
		// Null or empty names short-circuit to false; an unknown package throws
		// NameNotFoundException, which is also reported as false.
		if (packageName == null || "".equals(packageName))
			return false;
		try {
			ApplicationInfo info = mContext.getPackageManager()
					.getApplicationInfo(packageName,
							PackageManager.GET_UNINSTALLED_PACKAGES);
			if (info != null)
				return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		return false;
	}

	public static boolean isAppForground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is fetched. An empty list is treated as foreground; otherwise the top
		// activity's package is compared with this app's.
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
		if (list.isEmpty()) {
			return true;
		}
		ActivityManager.RunningTaskInfo info = list.get(0);
		return info.topActivity.getPackageName().equals(
				context.getPackageName());
	}

	/** 判断服务是否正在运行 */
	public static boolean isServiceWork(Context mContext, String serviceName) {
		boolean isWork =false;
	    ActivityManager myAM = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE) ;
	    // Scans at most 40 running services and compares each one's full class name, so
	    // serviceName must be fully qualified.
	    List<ActivityManager.RunningServiceInfo> myList = myAM.getRunningServices(40) ;
	    if(myList.size()<=0) {  
	        return false;
	    }  
	    for(int i = 0; i<myList.size();i++) {  
	        String mName = myList.get(i).service.getClassName().toString();
	        if(mName.equals(serviceName) ) {  
	            isWork =true;
	            break;
	        }  
	    }  
	    return isWork;

	}

	/**
	 * Process-wide list filled by putActivity; entries are appended without any duplicate check.
	 */
	public static List<Activity> activities = new ArrayList<Activity>();

	public static void putActivity(Activity activity) {
		activities.add(activity);
	}

	public static int getWidth(Activity activity) {
		return activity.getWindowManager().getDefaultDisplay().getWidth();
	}

	public static int getHeight(Activity activity) {
		return activity.getWindowManager().getDefaultDisplay().getHeight();
	}

	/**
	 * With a null context the params come back untouched. Otherwise it adds platform, product,
	 * version code, user id, hashed device id, model and release, version name and SDK level.
	 */
	public static RequestParams addPublicParams(RequestParams params ,Context context,String uid)
	{
		if(context == null){
			return params;
		}
		params.addBodyParameter("plat", "android");
		params.addBodyParameter("proct", "mierapp");
		params.addBodyParameter("versioncode",getVersion(context));
		params.addBodyParameter("user_id", uid);
		params.addBodyParameter("device_uuid", AppUtils.getIdentification(context));
		params.addBodyParameter("os_version",android.os.Build.MODEL + ","+ Build.VERSION.RELEASE);
		params.addBodyParameter("app_version", getVersionName(context));
		params.addBodyParameter("os_sdk", android.os.Build.VERSION.SDK_INT+"");
		return params;
	}
	
	//生成ID
	public static String getIdentification( Context context )
	{
		TelephonyManager tm = null;
		// Stays empty when the telephony service is missing or getDeviceId throws, which sends
		// control to the stored fallback.
		String gsmId = "";
		try {
			tm = (TelephonyManager) context.getSystemService( Context.TELEPHONY_SERVICE );
			gsmId = tm.getDeviceId();
		} catch ( NullPointerException e ) {
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		if ( TextUtils.isEmpty( gsmId ) ) {
			SharedPreferences pref = context.getSharedPreferences( "config_file", Context.MODE_PRIVATE );
			if ( pref != null )
			{
				gsmId = pref.getString( "bdtest_imei", "" );
			}
			
			// With no device ID and none stored, a value built from the current time is committed
			// under the same key. Later calls then hash that same string rather than a new
			// timestamp each time.
			if ( TextUtils.isEmpty( gsmId ) ) {
				long currTimes = System.currentTimeMillis();
				gsmId = currTimes > 0 ? ( "no_imei_" + currTimes ) : "no_imei_no_time" ;
				
				if ( pref != null )
				{
					SharedPreferences.Editor edit = pref.edit();
					edit.putString( "bdtest_imei", gsmId );
					edit.commit();
				}
			}
		}
		
		// If MD5 or UTF-8 is unavailable, digest stays null and the unhashed ID is returned.
		byte[] digest = null;
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			digest = messageDigest.digest( gsmId.getBytes("UTF-8") );
		} catch ( Exception ex ) {
		}
		
		if ( digest != null ) {
			StringBuilder hexString = new StringBuilder(2*digest.length);
	    	// Masking with 0xFF turns a signed byte into 0..255, and values below 0x10 get a
	    	// leading zero, so each byte becomes two hex digits, 32 in all. For example, byte -1
	    	// gives ff and byte 10 gives 0a.
	    	int offset = 0x000000FF;
	    	for(byte aByte : digest) {
	    		int len = offset & aByte;
	    		if(len < 0x10) {
	    			hexString.append("0");
	    		}
	    		hexString.append(Integer.toHexString(len));
	    	}

			gsmId = hexString.toString();
		}
		
		return gsmId;
	}
}
