package com.teldero.config;

import android.os.Environment;

import java.io.File;

/**
 * Constants and shared state of the screens. The display and network state that older screens
 * read from {@link AppConfig} is inherited from there, so both names give the same values.
 */
public class AppConstants extends AppConfig {

	/** The app's config file, and the keys in it (some are read from the "useInfo" file). */
	public static final String prefConfigFile = "app_config";
	public static final String prefAdListFlushBaidu = "ad_list_flush_baidu";
	public static final String prefAdListFlushGdt = "ad_list_flush_gdt";
	public static final String prefAdListFlushSougou = "ad_list_flush_sougou";
	public static final String prefAdListFlushToutiao = "ad_list_flush_toutiao";
	public static final String prefAppNavButtonControl = "app_nav_button_control";
	public static final String prefBindMobileControl = "bind_mobile_control";
	public static final String prefCancelPingfen = "cancel_pingfen";
	public static final String prefEncourageVideoAd = "encourage_video_ad";
	public static final String prefEncourageVideoCash = "encourage_video_cash";
	public static final String prefFeedbackContent = "feedback_content";
	public static final String prefFeedbackPhone = "feedback_phone";
	public static final String prefFirstAppTime = "first_app_time";
	public static final String prefFirstLogin = "first_login";
	public static final String prefForumSort = "forum_sort";
	public static final String prefIndianaBuyHint = "indiana_buy_hint";
	public static final String prefIsDownloadPause = "is_download_pause";
	public static final String prefIsMusic = "is_music";
	public static final String prefIsPull = "is_pull";
	public static final String prefIsPullIm = "is_pull_im";
	public static final String prefIsShowGdtAd = "is_show_gdt_ad";
	public static final String prefIsSummary = "is_summary";
	public static final String prefIsToMarket = "is_to_market";
	public static final String prefIsVersion = "is_version";
	public static final String prefIsWifi = "is_wifi";
	public static final String prefNewsListShouldPullReflush = "news_list_should_pull_reflush";
	public static final String prefOtherHomePageHint = "other_home_page_hint";
	public static final String prefPayWay = "pay_way";
	public static final String prefReadMode = "read_mode";
	public static final String prefRewardAdSlotId = "reward_ad_slot_id";
	public static final String prefSearchEdit = "search_edit";
	public static final String prefSendArticleContent = "send_article_content";
	public static final String prefSendArticleHint = "send_article_hint";
	public static final String prefSendArticleTitle = "send_article_title";
	public static final String prefShowBindPhone = "show_bind_phone";
	public static final String prefShowBottomControl = "show_bottom_control";
	public static final String prefShowRedEnvelope = "show_red_envelope";
	public static final String prefSignAdjutantImg = "sign_adjutant_img";
	public static final String prefSignHeadImg = "sign_head_img";
	public static final String prefSignIsFirst = "sign_is_first";
	public static final String prefSignUpDay = "sign_up_day";
	/** The text size level, saved zero-based by the size pickers under "textSize". */
	public static final String prefTextSize = "textSize";
	public static final String prefUpgradeLogin = "upgrade_login";
	public static final String prefWeixinHao = "weixin_hao";
	/** Key of the saved video position. */
	public static final String prefVideoPosition = "video_position";

	/** Paths on the external storage; the app's folder is "mierjunshi". */
	public static final String fileSeparator = File.separator;
	public static final String externalStorageRoot = Environment.getExternalStorageDirectory().getPath();
	public static final String apkDir = externalStorageRoot + fileSeparator + "mierjunshi" + fileSeparator + "apk";
	public static final String imgDir = externalStorageRoot + fileSeparator + "mierjunshi" + fileSeparator + "image";
	public static final String imgCacheDir = externalStorageRoot + fileSeparator + "mierjunshi" + fileSeparator + "imagecache";
	public static final String musicDir = externalStorageRoot + fileSeparator + "mierjunshi" + fileSeparator + "music";
	public static final String searchHistoryDir = externalStorageRoot + fileSeparator + "mierjunshi" + fileSeparator + "search";

	/** Share platforms, as sent in "share_plat"; a WeChat share goes to a friend only for sharePlatWeChatFriend. */
	public static final String sharePlatWeChatFriend = "wechat_friend";
	public static final String sharePlatWeChatGroup = "wechat_group";
	public static final String sharePlatQQ = "qq";
	public static final String sharePlatQZone = "qzone";
	public static final String sharePlatSina = "sina";
	public static final String WECHAT_SESSION = sharePlatWeChatFriend;
	public static final String weChatFriend = sharePlatWeChatFriend;
	public static final String weChatFriendType = sharePlatWeChatFriend;
	public static final String weChatSessionType = sharePlatWeChatFriend;
	public static final String wechatFriendScene = sharePlatWeChatFriend;
	public static final String wechatShareFriend = sharePlatWeChatFriend;
	public static final String shareTypeWechat = sharePlatWeChatFriend;
	public static final String shareWeChat = sharePlatWeChatFriend;
	public static final String weChatFriendPlatform = sharePlatWeChatFriend;
	public static final String inviteShareValue = sharePlatWeChatFriend;
	public static final String WECHAT_CIRCLE = sharePlatWeChatGroup;
	public static final String weChatCircle = sharePlatWeChatGroup;
	public static final String weChatMomentsType = sharePlatWeChatGroup;
	public static final String wechatCircleScene = sharePlatWeChatGroup;
	public static final String wechatMomentsScene = sharePlatWeChatGroup;
	public static final String wechatShareMoments = sharePlatWeChatGroup;
	public static final String shareTypeMoments = sharePlatWeChatGroup;
	public static final String shareWeChatMoments = sharePlatWeChatGroup;
	public static final String weChatMomentsPlatform = sharePlatWeChatGroup;
	public static final String shareWeb = "1";
	/** Sent as "aid" when a share has no article id. */
	public static final String defaultArticleId = "0";
	/** 终端类型: 3, a phone. */
	public static final int clientType = 3;

	/** Display and network settings. */
	public static boolean dayMode = true;
	public static boolean dayTheme = true;
	public static int textSizeIndex = 1;
	public static int detailTextSizePosition = 1;
	public static int fontSize = 1;
	/** 1: always load images, 2: not on a mobile network. */
	public static int imageLoadMode = 1;
	public static int netMode;
	public static int netType;
	public static int networkState;
	public static int connectionType;
	public static int webBackMode;
	public static int webGoBackMode;
	public static int webCacheSetting;
	public static boolean hardwareAccelerate;
	public static boolean hardwareAccelerated;
	public static boolean useHardwareLayer;
	public static boolean foldLongArticle;
	public static boolean foldLongContent;
	public static boolean showSummary;
	public static boolean showNewsAbstract;
	public static boolean showItemAbstract;
	public static boolean showMusic;
	public static boolean extraSwitchOn;
	public static boolean xiaomiEntryEnabled;
	/** Requests slower than this many seconds are reported. */
	public static float slowRequestSeconds;

	/** State of the screens. */
	public static String currentArticleId = "";
	public static String currentArticleType = "";
	public static String currentContentId = "";
	public static String currentContentType = "";
	public static String currentNewsId = "";
	public static String currentNewsType = "";
	public static String currentPageFlag = "";
	public static String currentPageType = "";
	public static String detailItemId = "";
	/** The share target: 1 news, 2 circle, 3 micro-share, 4 invite, 6 sign-in. */
	public static String shareTarget = "";
	public static String shareType = "";
	public static boolean shareFlag;
	public static boolean inviteShared;
	public static boolean allowSlideBack;
	public static boolean swipeBackEnabled;
	public static boolean titleAvatarLoaded;
	public static boolean offlineDownloadStarted;
	public static boolean autoPlayVideo;
	public static boolean backSwipeAllowed;
	public static boolean addressSaveTapped;
	public static boolean defaultFalseFlagD;
	public static boolean commentSending;
	public static boolean detailOpened;
	public static boolean detailPageOpen;
	public static boolean isDetailShowing;
	public static boolean isInDetail;
	public static boolean returnedFromDetail;
	public static boolean isFirstTabSelected;
	public static boolean isImageLoading;
	public static boolean isOfflineDownloading;
	public static boolean isPageSettled;
	public static boolean touchReleased;
	public static boolean loginCancelled;
	public static boolean showLoginReward;
	public static boolean userInfoFlushed;
	public static boolean userInfoLoaded;
	/** The download state of DownAppService: -1 running, 1 failed, 2 done. */
	public static int appDownloadState;
}
