package com.teldero.config;

import android.os.Environment;

/**
 * Settings and state that the screens share. The Application reads the settings file
 * ({@link #settingsPrefsName}) into these fields when it starts.
 */
public class AppConfig {

	/** The settings file and its keys: the app's config file, where the settings screens save them. */
	public static final String settingsPrefsName = AppConstants.prefConfigFile;
	public static final String settingPrefs = settingsPrefsName;
	public static final String settingLevelKey = AppConstants.prefTextSize;
	public static final String firstSwitchKey = AppConstants.prefIsWifi;
	public static final String secondSwitchKey = AppConstants.prefIsSummary;
	public static final String defaultOnSwitchKey = AppConstants.prefReadMode;
	public static final String autoUpdateKey = "auto_update";
	/** The API host (scheme and host) that {@link ApiUrls} builds every URL from, in the "settings" file; unset, R.string.api_host. */
	public static final String apiHostPrefsName = "settings";
	public static final String apiHostKey = "api_host";

	/** 0: no network, 1: WIFI, 2: mobile. */
	public static int networkType;
	public static boolean startupFlag = true;
	public static boolean refreshImgDownload;

	/** Keys in the app's config file (AppConstants.prefConfigFile). */
	public static final String KEY_NEED_QUIET = "need_quiet";
	public static final String KEY_QUIET_TIMESTAMP = "quiet_timestamp";
	public static final String KEY_SHOULD_FLUSH = "should_flush";
	public static final String SHOULD_FLUSH_KEY = KEY_SHOULD_FLUSH;
	public static final String KEY_SHOW_MY_MSG = "show_my_msg";
	/** Key in the "useInfo" file. */
	public static final String LOGIN_DATE_KEY = "login_date";
	/** The feedback file and its key. */
	public static final String spName = "feedback";
	public static final String spKeyEmail = "email";

	/** Paths on the external storage. */
	public static final String sdcardPath = Environment.getExternalStorageDirectory().getPath() + "/";
	public static final String rootPath = sdcardPath;
	public static final String downloadPath = "mierjunshi/download/";
	public static final String imageSaveDir = "mierjunshi/image/";
	public static final String imageCacheDir = sdcardPath + "mierjunshi/imagecache";
	public static final String imageLoaderCacheDir = "mierjunshi/imageloader";

	/** Display. */
	public static boolean isDayMode = true;
	public static boolean isNightMode;
	public static boolean nightMode;
	public static int textSizeLevel = 1;
	public static int fontSizeLevel = 1;
	public static int textSize = 1;
	public static boolean isShowSummary;
	public static boolean showAbstract;
	public static boolean placeholderFlag;
	public static boolean imageFitsScreenWidth;

	/** WeChat share targets. */
	public static final String weChatFriendScene = AppConstants.sharePlatWeChatFriend;
	public static final String weChatMomentsScene = AppConstants.sharePlatWeChatGroup;

	/** State of the screens. */
	public static boolean FLUSHED_USER_INFO;
	public static boolean atFirstPage;
	public static boolean canBackGesture;
	public static boolean enableBackGesture;
	public static boolean hasLoginScore;
	public static boolean isAddCommentCount;
	public static boolean isCommentCollection;
	public static boolean isFirstPage;
	public static boolean isLogin;
	public static boolean isLoginTagZero;
	public static boolean isMenuShowed;
	public static boolean isOnDetailPage;
	public static boolean isUserRefresh;
	public static boolean needAddIntegral;
	public static boolean pendingIntegral;
	public static boolean skipUserImage;
	/** 2: the download is complete. */
	public static int downloadState;
}
