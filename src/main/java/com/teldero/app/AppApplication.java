/*
 * Serves as the process-wide Application. onCreate publishes the singleton first, sets up the
 * image loader, copies saved settings into static config fields, starts the ad SDKs, and launches
 * a background InitThread. It holds the signed-in user and a login flag, and it builds on first
 * use three xUtils BitmapUtils sharing one cache folder and a single Volley queue. Thin wrappers
 * read and write the app's config SharedPreferences. The static helpers call getApp(), which
 * returns null until onCreate has run.
 */
package com.teldero.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.mobstat.StatService;
import com.lidroid.xutils.BitmapUtils;
import com.teldero.adnew.AdSdkInit;
import com.teldero.adnew.b.AdConfigInit;
import com.teldero.adnew.toutiao.ToutiaoSdkHelper;
import com.teldero.R;
import com.teldero.bean.UserInfo;
import com.teldero.config.ApiUrls;
import com.teldero.config.AppConfig;
import com.teldero.config.AppConstants;
import com.teldero.db.DatabaseHelper;
import com.teldero.utils.CrashHandler;
import com.teldero.utils.NetworkUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.HashMap;

public class AppApplication extends Application {

	/**
	 * Assigned in onCreate; the static builders below pass getApp() as their Context, so they must
	 * not run before that.
	 */
	private static AppApplication instance;
	private DatabaseHelper sqlHelper;
	private UserInfo userInfo;
	/**
	 * Changed by setUserInfo and by setLogin; setLogin can make it disagree with whether userInfo
	 * is set.
	 */
	private boolean loggedIn = false;
	private static BitmapUtils bitmapUtils;
	private static BitmapUtils imgDownload;
	private static BitmapUtils bitmapBig;
	/**
	 * Created by the first addRequest call.
	 */
	private static RequestQueue requestQueue;
	private HashMap<String, String> cookieMap;

	// 读取优选项，存储在静态变量中
	private void loadPreferences() {
		SharedPreferences sp = getSharedPreferences(AppConfig.settingsPrefsName, MODE_PRIVATE);
		// Font level defaults to 1 when nothing has been saved.
		AppConfig.textSizeLevel = sp.getInt(AppConfig.settingLevelKey, 1);
		// The first switch on gives image mode 2; off or unset gives 1.
		AppConstants.imageLoadMode = sp.getBoolean(AppConfig.firstSwitchKey, false) ? 2 : 1;
		AppConstants.showNewsAbstract = sp.getBoolean(AppConfig.secondSwitchKey, false);
		AppConfig.networkType = NetworkUtils.getNetworkType();
		// The day mode flag, also read as isNightMode and dayTheme (true: day).
		AppConfig.isDayMode = AppConfig.isNightMode = AppConstants.dayTheme = sp.getBoolean(AppConfig.defaultOnSwitchKey, true);
		// The API host comes from its own preferences file and falls back to the api_host string
		// resource.
		ApiUrls.setHost(getSharedPreferences(AppConfig.apiHostPrefsName, MODE_PRIVATE).getString(AppConfig.apiHostKey, getString(R.string.api_host)));
	}

	/**
	 * Builds the general loader: RGB_565 bitmaps, a grey placeholder for both loading and failure,
	 * and 10 * 1000 ms connect and read timeouts. The cache folder is created if it is missing.
	 */
	private static void initBitmapUtils() {
		File file = new File(AppConfig.imageCacheDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		bitmapUtils = new BitmapUtils(getApp(), file.getAbsolutePath());

		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.common_img_defaultgray);
		bitmapUtils.configDefaultLoadingImage(R.drawable.common_img_defaultgray);
		bitmapUtils.configDefaultReadTimeout(10 * 1000);
		bitmapUtils.configDefaultConnectTimeout(10 * 1000);
		bitmapUtils.configDefaultCacheExpiry(10L);
	}

	private void startBackgroundThread() {
		new InitThread(this).start();
	}

	public static AppApplication getApp() {
		return instance;
	}

	/**
	 * Same cache folder and settings as getBitmapUtils, but it uses the list_defalt placeholder.
	 * It is built once on first call.
	 */
	public static BitmapUtils getBitmapBig() {
		if (bitmapBig == null) {
			File file = new File(AppConfig.imageCacheDir);
			if (!file.exists()) {
				file.mkdirs();
			}

			bitmapBig = new BitmapUtils(getApp(), file.getAbsolutePath());
			bitmapBig.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
			bitmapBig.configDefaultLoadFailedImage(R.drawable.list_defalt);
			bitmapBig.configDefaultLoadingImage(R.drawable.list_defalt);

			bitmapBig.configDefaultReadTimeout(10 * 1000);
			bitmapBig.configDefaultCacheExpiry(10L);
			bitmapBig.configDefaultConnectTimeout(10 * 1000);
		}
		return bitmapBig;
	}

	public static BitmapUtils getBitmapUtils() {
		if (bitmapUtils == null) {
			initBitmapUtils();
		}

		return bitmapUtils;
	}

	public static BitmapUtils getImgDownload() {

		// Rebuilt when missing or when the refresh flag is set. The flag is cleared after the
		// rebuild, so setting it once forces exactly one rebuild on the next call.
		if (imgDownload == null || AppConfig.refreshImgDownload) {
			File file = new File(AppConfig.imageCacheDir);
			
			if (!file.exists()) {
				file.mkdirs();
			}
			
			imgDownload = new BitmapUtils(getApp(), file.getAbsolutePath());
			imgDownload.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
			imgDownload.configDefaultLoadFailedImage(R.drawable.common_img_defaultgray);
			imgDownload.configDefaultLoadingImage(R.drawable.common_img_defaultgray);
			imgDownload.configDefaultReadTimeout(10 * 1000);
			imgDownload.configDefaultCacheExpiry(10L);// 图片下载缓存的时间
			imgDownload.configDefaultConnectTimeout(10 * 1000);
			AppConfig.refreshImgDownload = false;
		}
		return imgDownload;
	}

	/**
	 * ImageLoader初始化
	 * 
	 * @param context
	 */
	public static void initImageLoader(Context context) {
		// Images are cached in the app's own folder named by imageLoaderCacheDir. The loader uses
		// three threads at priority NORM_PRIORITY - 2 (5 - 2 = 3), saves disk copies at up to
		// 480x800, names files by MD5, and loads the newest request first (LIFO).
		File cacheDir = StorageUtils.getOwnCacheDirectory(context, AppConfig.imageLoaderCacheDir);// 获取到缓存的目录地址
		// 创建配置ImageLoader
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).discCacheExtraOptions(480, 800, null)
				// 线程池内加载的数量
				.threadPoolSize(3).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).discCacheFileCount(100)// 缓存的文件数量
				.discCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(cacheDir))// 自定义缓存路径
				 .writeDebugLogs() // Remove for release app
				.build();// 开始构建
		// 全局初始化此配置
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Created on first call with the singleton as its context.
	 */
	public DatabaseHelper getSQLHelper() {
		if (sqlHelper == null)
			sqlHelper = new DatabaseHelper(instance);
		return sqlHelper;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void init() {
		// Makes CrashHandler the handler for uncaught exceptions on every thread that has none of
		// its own.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
	}

	public boolean isLogin() {
		return loggedIn;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before every other step so that code reached from them through getApp() finds this
		// object.
		instance = this;
		StatService.setAppChannel(this, "Velbenix2.0_test_h5.apk",true);
		initImageLoader(getApplicationContext());
		loadPreferences();
		// The ad SDKs (mediation, Pangle, FS) start with the app; their keys come from the config file.
		AdSdkInit.init(this);
		ToutiaoSdkHelper.init();
		AdConfigInit.init(this);
		startBackgroundThread();
		// Cleared once startup work has been launched; the InitThread may still be running at this
		// point.
		AppConfig.startupFlag = false;
	}

	@Override
	public void onTerminate() {
		// Android documents that onTerminate is not called on real devices, so this close happens
		// only in emulated processes.
		if (sqlHelper != null)
			sqlHelper.close();

		super.onTerminate();
	}

	public void setLogin(boolean logged) {
		loggedIn = logged;
	}

	public void setUserInfo(UserInfo info) {
		userInfo = info;
		// Passing null both clears the user and marks the app as logged out.
		loggedIn = info != null;
	}

	/** The stored user's id, "0" while nobody is signed in. */
	public String getUserIdString() {
		return userInfo != null ? userInfo.getId() : "0";
	}

	/**
	 * This and the four aliases below all return getUserIdString, so callers get the same id, or
	 * "0".
	 */
	public String getUserId_2() {
		return getUserIdString();
	}

	public String getUserIdStr() {
		return getUserIdString();
	}

	public String getLoginUserId() {
		return getUserIdString();
	}

	public String getCurrentUserId() {
		return getUserIdString();
	}

	public String getMyUserId() {
		return getUserIdString();
	}

	/** The stored user's login type, 0 while nobody is signed in. */
	public int getUserType() {
		return userInfo != null ? userInfo.getType() : 0;
	}

	public boolean isPhone() {
		// False while no user is stored.
		return userInfo != null && userInfo.isPhone();
	}

	/** The app's config file (AppConstants.prefConfigFile). */
	public SharedPreferences getAppConfigFile() {
		return getSharedPreferences(AppConstants.prefConfigFile, MODE_PRIVATE);
	}

	public String getStringInConfigFile(String key, String defValue) {
		return getAppConfigFile().getString(key, defValue);
	}

	public boolean getBooleanInConfigFile(String key, boolean defValue) {
		return getAppConfigFile().getBoolean(key, defValue);
	}

	public long getLongInConfigFile(String key, long defValue) {
		return getAppConfigFile().getLong(key, defValue);
	}

	public void saveStringInConfigFile(String key, String value) {
		// apply() updates the in-memory copy at once and writes to disk in the background, so a
		// read right after the save already sees the new value. The other save methods work the
		// same way.
		getAppConfigFile().edit().putString(key, value).apply();
	}

	public void saveBooleanInConfigFile(String key, boolean value) {
		getAppConfigFile().edit().putBoolean(key, value).apply();
	}

	public void saveIntInConfigFile(String key, int value) {
		getAppConfigFile().edit().putInt(key, value).apply();
	}

	public void saveLongInConfigFile(String key, long value) {
		getAppConfigFile().edit().putLong(key, value).apply();
	}

	/** Reads the settings again (after a theme change). */
	public void resetConfig() {
		loadPreferences();
	}

	public void setCookieMap(HashMap<String, String> cookieMap) {
		this.cookieMap = cookieMap;
	}

	/** Queues a Volley request under a tag, so that cancelAllRequests can drop it. */
	public static void addRequest(Request<?> request, String tag) {
		if (requestQueue == null) {
			// Built from the application context, so the queue is not tied to any activity.
			requestQueue = Volley.newRequestQueue(getApp());
		}
		request.setTag(tag);
		requestQueue.add(request);
	}

	/** Drops the queued requests of a caller; addRequest tags them with the caller's class name. */
	public static void cancelAllRequests(Object tag) {
		if (requestQueue != null) {
			// Matches on the class name of the object passed, not on the object itself. For
			// example, after addRequest(req, NewsActivity.class.getName()), calling
			// cancelAllRequests(newsActivity) drops req. Passing the tag string itself would look
			// for "java.lang.String", and a null tag throws once the queue exists.
			requestQueue.cancelAll(tag.getClass().getName());
		}
	}
}
