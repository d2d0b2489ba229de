package com.teldero.config;

import android.os.Build;

import com.lidroid.xutils.http.RequestParams;
import com.teldero.app.AppApplication;
import com.teldero.utils.http.ApiRequestParams;
import com.velbenix.appupdate.utils.AppUtils;

/**
 * The addresses of the app's server. Every one is built from one API host, which the Application
 * passes to {@link #setHost} from the settings file (AppConfig.apiHostKey), defaulting to the
 * string resource api_host.
 */
public class ApiUrls {

	/** The controller/action API: controller and action go in the parameters. */
	public static String appsUrl;
	public static String API_URL;
	public static String bbsIndexUrl;
	public static String bbsRootUrl;
	public static String messageUrl;
	public static String MSG_URL;
	public static String FORUM_URL;
	public static String FORUM_COMMENT_URL;
	public static String THREAD_API_URL;
	public static String reportCommentUrl;
	/** News pictures of one image article: add its id. */
	public static String picArcUrl;
	public static String editImgUrl;
	/** The user's articles: format with user id and page. */
	public static String MY_ARTICLES_URL;
	public static String CIRCLE_LIST;
	public static String redEnvelopeUrl;
	public static String walletBalanceUrl;
	public static String bonusExchangeDetailsUrl;
	public static String bonusHelpfulUrl;
	/** The zero-price mall list: page, this suffix and the price. */
	public static String MALL_LIST_URL;
	public static String MALL_LIST_URL_SUFFIX = "&price=";
	public static String geocoderUrl;
	public static String geocoderLocationUrl;
	/** Pages. */
	public static String vipIndexUrl;
	public static String copyTipUrl;
	public static String iconUrl;
	public static String shareDownloadUrl;
	/** The military rank page; the server's menu may give another. Empty rankUrl opens the rank screen. */
	public static String militaryUrl;
	public static String junxianUrl;
	public static String payDetailsUrl;
	public static String rankUrl = "";
	/** The lottery page: format with the user id. */
	public static String drawIndexUrl;
	/** The Xiaomi lottery page: add the user id. */
	public static String drawMiUrl;
	private static String earnListUrl;

	/** Builds every address from the host (scheme and host, e.g. http://10.0.2.2:8080). */
	public static void setHost(String host) {
		appsUrl = host + "/api/apps/index.php?";
		API_URL = appsUrl;
		bbsIndexUrl = appsUrl;
		bbsRootUrl = appsUrl;
		messageUrl = appsUrl;
		MSG_URL = appsUrl;
		FORUM_URL = appsUrl;
		FORUM_COMMENT_URL = appsUrl;
		THREAD_API_URL = appsUrl;
		reportCommentUrl = appsUrl;
		picArcUrl = host + "/api/pic_arc.php?id=";
		editImgUrl = host + "/api/edit_img.php";
		MY_ARTICLES_URL = host + "/api/mythread_json.php?uid=%s&page=%d";
		CIRCLE_LIST = host + "/api/circle_list.php";
		redEnvelopeUrl = host + "/api/red_envelope.php";
		walletBalanceUrl = host + "/api/wallet_balance.php";
		bonusExchangeDetailsUrl = host + "/api/bonus_exchange_details.php";
		bonusHelpfulUrl = host + "/api/bonus_help.php";
		MALL_LIST_URL = host + "/shop/index.php?controller=goods&action=index&page=";
		geocoderUrl = host + "/geocoder";
		geocoderLocationUrl = geocoderUrl + "?location=";
		vipIndexUrl = host + "/static/vip/index.html";
		copyTipUrl = host + "/static/copytip/copytip.html";
		iconUrl = host + "/static/images/icon.png";
		shareDownloadUrl = host + "/static/download/index.html";
		militaryUrl = host + "/static/military/index.html";
		junxianUrl = militaryUrl;
		payDetailsUrl = militaryUrl;
		drawIndexUrl = host + "/static/draw/index.html?uid=%s";
		drawMiUrl = host + "/static/draw/xiaomi.html?uid=";
		earnListUrl = host + "/microshare/newslist.html?";
	}

	/** One page of a channel's news list (controller News, action newslist). */
	public static String getNewsList(int channelId, int page) {
		return appsUrl + "controller=News&action=newslist&apiVersion=v1&channel=" + channelId + "&page=" + page;
	}

	/** An article's details (controller Article, action details). */
	public static String getNewsDetailsUrl(String id) {
		return appsUrl + "controller=Article&action=details&apiVersion=v1&aid=" + id;
	}

	/** One page of an article's comments. */
	public static String getNowCommentList(int newsId, int page) {
		return appsUrl + "controller=comment&action=index&tid=" + newsId + "&page=" + page;
	}

	public static String getEarnListUrl() {
		return earnListUrl;
	}

	/** Adds the parameters that every request carries, as the update module does. */
	public static void addPublicParams(RequestParams params) {
		// A request sent without parameters (a GET with its query in the url) gets none.
		if (params == null) {
			return;
		}
		AppApplication app = AppApplication.getApp();
		AppUtils.addPublicParams(params, app, app.getUserIdString());
	}

	public static void addPublicParams(ApiRequestParams params) {
		AppApplication app = AppApplication.getApp();
		params.addBodyParameter("plat", "android");
		params.addBodyParameter("proct", "mierapp");
		params.addBodyParameter("versioncode", AppUtils.getVersion(app));
		params.addBodyParameter("user_id", app.getUserIdString());
		params.addBodyParameter("device_uuid", AppUtils.getIdentification(app));
		params.addBodyParameter("os_version", Build.MODEL + "," + Build.VERSION.RELEASE);
		params.addBodyParameter("app_version", AppUtils.getVersionName(app));
		params.addBodyParameter("os_sdk", Build.VERSION.SDK_INT + "");
	}
}
