/*
 * Hosts a web view that loads an H5 page, mostly payment and account pages, and bridges it to
 * native features. onCreate runs initIntent, then initViews19, then loadPage. initIntent must come
 * first because initViews19 and loadUrl read the news entity it sets. Every navigation goes
 * through WebClient into handleUrl, which turns custom-scheme links into payments, downloads,
 * login and native screens. Page script calls JsBridge under the name "app_js". Shared fields
 * carry state between these paths: loadFailed between the error callback, page-finished and back
 * handling; reloadOnResume between JsBridge.login and onResume; shareBean between setShareData and
 * the share buttons.
 */
package com.teldero.view.news.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.velbenix.account.AccountSdk;
import com.velbenix.account.PayListener;
import com.velbenix.account.utils.DeviceUtils;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.AppDownloadInfo;
import com.teldero.bean.ForumEntity;
import com.teldero.bean.ForumEntityFather;
import com.teldero.bean.GameList;
import com.teldero.bean.NewsEntity;
import com.teldero.bean.OrderResult;
import com.teldero.bean.ShareBean;
import com.teldero.bean.UserInfo;
import com.teldero.callback.LoginCallback;
import com.teldero.callback.ResultCallback;
import com.teldero.config.ApiUrls;
import com.teldero.config.AppConstants;
import com.teldero.config.ControlConstants;
import com.teldero.customview.LoadView;
import com.teldero.customview.MyWebView;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.AppManager;
import com.teldero.utils.AppUtils;
import com.teldero.utils.LoginManager;
import com.teldero.utils.NavigationUtils;
import com.teldero.utils.SharePrefUtils;
import com.teldero.utils.ShareUtils;
import com.teldero.utils.StringUtils;
import com.teldero.utils.pay.PayManager;
import com.teldero.utils.download.DownloadManager;
import com.teldero.utils.http.HttpClient2;
import com.teldero.LunchActivity;
import com.teldero.view.MainActivity;
import com.teldero.view.user2.UserLoginNotifier;
import com.teldero.view.circle.activity.CircleDetailActivity;
import com.teldero.view.earn.activity.WeizCashActivity;
import com.teldero.view.game.activity.GameRankActivity;
import com.teldero.view.shop.MineOrderManager;
import com.teldero.view.shop.activity.ShoppingOnLinePayActivity;
import com.teldero.view.shop.cart.ShopCartManager;
import com.teldero.view.user.info.RankActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Also serves as the click listener for the five share rows that showShareDialog wires up.
 */
public class PayDetailsActivity extends BaseActivity implements View.OnClickListener{
	private ImageView recentImage;
	private NewsEntity news;
	private String url,pageTitle;
	private MyWebView webView;
	/**
	 * reloadOnResume is set by JsBridge.login and cleared by loadUrl, so a pending reload runs
	 * once. loadFailed describes only the most recent load. withPhoneState makes loadUrl append
	 * permission flags.
	 */
	private boolean  reloadOnResume,fromPush, loadFailed,withPhoneState;
	private LoadView loadView;
	/**
	 * Written by JsBridge.setShareData and read by onClick when a share row is tapped.
	 */
	private ShareBean shareBean;

	/**
	 * Created on the thread that builds the activity. setShareData posts an empty message here, so
	 * showShareDialog runs on this handler's thread and not on the bridge caller's thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			showShareDialog();
		}
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_details);
		initIntent();
		initViews19();
		loadPage();
	}
	private void initViews19() {
		// The web view is built in code and added to the pay_detail container. The height argument
		// -1 equals MATCH_PARENT.
		webView = new MyWebView(this);
		LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, -1);
		webView.setLayoutParams(pa);
		LinearLayout layout = (LinearLayout) findViewById(R.id.pay_detail);
		layout.addView(webView);
		loadView=((LoadView) findViewById(R.id.loadView));
		recentImage = ((ImageView) findViewById(R.id.title_recent));
		showCloseBtn();
		// The title and the right-hand icon depend on news.getNewsAttribute(). An empty or unknown
		// attribute leaves the title null, so ChromeClient can fill it from the page.
		if (TextUtils.isEmpty(news.getNewsAttribute())) {
			setTitleText(null);
		} else {
			if ("is_h5".equals(news.getNewsAttribute())) {
				setTitleText(news.getTopTitle());
				recentImage.setVisibility(View.GONE);
			} else if ("is_tuihuo".equals(news.getNewsAttribute())) {
				setTitleText("退换货说明");
				recentImage.setVisibility(View.GONE);
			} else if ("is_weixincopy".equals(news.getNewsAttribute())) {
				setTitleText("微信复制文章");
				recentImage.setVisibility(View.GONE);
			} else if ("is_kefu".equals(news.getNewsAttribute())) {
				setTitleText("联系客服");
				// Runs before initWebSettings, but after webView exists at the top of this method,
				// because clearCache uses it.
				clearCache();
				recentImage.setVisibility(View.GONE);
			} else if ("is_carpay".equals(news.getNewsAttribute())) {
				setTitleText("银行卡支付");
				recentImage.setVisibility(View.GONE);
			} else if ("is_jiandan".equals(news.getNewsAttribute()) ||"is_jiandan_result".equals(news.getNewsAttribute())) {
				setTitleText(null);
				// The jiandan icon is hidden only when the "start" extra is exactly "1". The help
				// button is shown in both jiandan cases.
				if(!"1".equals(getIntent().getStringExtra("start"))) {
					recentImage.setVisibility(View.VISIBLE);
					recentImage.setImageResource(R.drawable.nav_ic_jiandan);
				}
				ImageView helpImage= (ImageView) findViewById(R.id.image_title_right);
				helpImage.setImageResource(R.drawable.nav_ic_help);
				helpImage.setVisibility(View.VISIBLE);
				helpImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent=new Intent(PayDetailsActivity.this,PayDetailsActivity.class);
						// Reads the "help" query parameter of the current page URL and opens a new
						// instance of this activity on it, through a fresh NewsEntity whose URL is
						// that value.
						Uri uri=Uri.parse(news.getOtherData().getUrl());
						String help=uri.getQueryParameter("help");
						NewsEntity entity=new NewsEntity();
						entity.getOtherData().setUrl(help);
						intent.putExtra("news",entity);
						startActivity(intent);
					}
				});
			} else {
				setTitleText(null);
			}
		}
		// The retry button on the error page repeats the whole loadPage sequence.
		loadView.setErrorPageClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				loadPage();
			}
		});
		initWebSettings();
	}
	private void initIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			fromPush = intent.getBooleanExtra(ControlConstants.Keys.keyIsPush, false);
			withPhoneState = intent.getBooleanExtra(ControlConstants.Keys.keyUserPageH5, false);
			// A push with this action carries the news entity as a JSON string. Every other intent
			// carries it as a Serializable extra.
			if ("android.intent.action.oppopush".equals(intent.getAction())) {
				fromPush = true;
				news = GsonUtils.fromJson(intent.getStringExtra("news"), NewsEntity.class);
			} else {
				news = ((NewsEntity) intent.getSerializableExtra("news"));
			}
			// The "rightTitle" extra picks one of three right-hand title actions: "gold", "cash"
			// or "score". Any other value leaves the right title untouched.
			String string = intent.getStringExtra("rightTitle");
			if ("gold".equals(string)) {
				setRightTitleText("金币兑换");
				rightTv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						NavigationUtils.jumpGoldCoinExchange(PayDetailsActivity.this);
					}
				});
			} else if ("cash".equals(string)) {
				setRightTitleText("提现");
				rightTv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						startActivity(new Intent(activity, WeizCashActivity.class));
					}
				});
			} else if ("score".equals(string)) {
				setRightTitleText("军衔等级");
				rightTv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// When ApiUrls.rankUrl is empty, the native rank screen opens. Otherwise
						// the rank page opens in another instance of this activity.
						if (StringUtils.isEmpty(ApiUrls.rankUrl)) {
							startActivity(new Intent(activity, RankActivity.class));
						} else {
							Intent intent = new Intent(PayDetailsActivity.this, PayDetailsActivity.class);
							intent.putExtra("url", ApiUrls.rankUrl);
							startActivity(intent);
						}
					}
				});
			}
		}

		// Falls back to an empty entity so later code can dereference news without a null check.
		if (news == null) {
			news = new NewsEntity();
		}
	}
	 private void loadPage() {
		 // Resets the flag before each load, so onPageFinished and the back handlers react only to
		 // errors from this load.
		 loadFailed=false;
	     loadView.showLoadPage();
	     // Without otherData there is no URL source, so the error page is shown and no load
	     // starts.
	     if(news.getOtherData()==null){
            loadView.showErrorPage("数据错误");
            return;
       }
       loadUrl();
    }
	private void loadUrl() {
		// The URL comes from news.otherData first. Only when that is empty are the "url", "title"
		// and "pageType" extras read. A non-empty title also stops ChromeClient from overwriting
		// the title.
		String myUrl = null;
		int pageType = 0;
		if (news != null) {
			myUrl = news.getOtherData().getUrl();
		}
		if (TextUtils.isEmpty(myUrl)) {
			Intent intent = getIntent();
			if (intent != null) {
				myUrl = intent.getStringExtra("url");
				pageTitle = intent.getStringExtra("title");
				pageType = intent.getIntExtra("pageType", 0);
				if (!TextUtils.isEmpty(pageTitle)) {
					setTitleText(pageTitle);
				}
			}
		}
		LogUtils.e("url","url->"+myUrl);
		// Adds network type, user id, version code and device id to every page URL. For example,
		// "p.html" becomes "p.html?net=…&user_id=…&versioncode=…&device_uuid=…".
		myUrl = appendParam(myUrl, "net", HttpClient2.getNetworkType(this));
		myUrl = appendParam(myUrl, "user_id", AppApplication.getApp().getUserId_2());
		myUrl = appendParam(myUrl, "versioncode", "" + AppUtils.getVersionCode());
		myUrl = appendParam(myUrl, "device_uuid", DeviceUtils.getIdentification(this));
		// pageType comes only from the intent fallback above, so "original=1" is added only for
		// pages opened by "url" extra with pageType 1.
		if (pageType == 1) {
			myUrl = appendParam(myUrl, "original", "1");
		}
		// Appends readPhoneState and writeStorage as "true" or "false" from the current permission
		// grants. It picks "?" or "&" itself instead of using appendParam.
		if(withPhoneState) {
			String append = "&";
			if (!myUrl.contains("?")) {
				append = "?";
			}
			myUrl = myUrl + append + "readPhoneState=" + PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE) + "&writeStorage=" + PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}


		// Stores the final URL and clears reloadOnResume, so onResume reloads only once after each
		// JsBridge.login request.
		url = myUrl;
		reloadOnResume=false;
		LogUtils.e("url","mUrl->"+url);
		webView.loadUrl(url);
	}

	/**
	 * Returns an empty or null URL unchanged. Otherwise it adds name=value with "?" or "&". For
	 * example, "a.html" becomes "a.html?k=v", "a.html?x=1" becomes "a.html?x=1&k=v", and "a.html?"
	 * takes the html? branch and becomes "a.html?k=v".
	 */
	private String appendParam(String url, String name, String paramer) {
		String myUrl = url;
		if (TextUtils.isEmpty(myUrl)) {
			return myUrl;
		}
		if (myUrl.contains("?") && !myUrl.endsWith("?")) {
			myUrl = myUrl + "&" + name + "=" + paramer;
		} else if (!myUrl.contains("?")) {
			myUrl = myUrl + "?" + name + "=" + paramer;
		} else if (myUrl.endsWith(".com")) {
			myUrl = myUrl + "?" + name + "=" + paramer;
		} else if (myUrl.endsWith("html")) {
			myUrl = myUrl + "?" + name + "=" + paramer;
		} else if (myUrl.endsWith("html?")) {
			myUrl = myUrl + name + "=" + paramer;
		}else {
			myUrl=myUrl+"&"+name+"="+paramer;
		}
		return myUrl;
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebSettings() {
		WebSettings settings = webView.getSettings();
		// JavaScript and DOM storage are on, app cache and database storage are off, and zoom is
		// disabled.
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setJavaScriptEnabled(true);
		settings.setAppCacheEnabled(false);
		settings.setDatabaseEnabled(false);
		settings.setDomStorageEnabled(true);
		settings.setAppCacheMaxSize(1024*1024*20);//缓存20M
		// When AppConstants.connectionType is 0, cached copies are used before the network. Any
		// other value uses the default cache policy.
		if (AppConstants.connectionType==0) {
			settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		} else {
			settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		}
		webView.setBackgroundResource(R.color.transparent);
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		webView.setWebViewClient(new WebClient());
		webView.setWebChromeClient(new ChromeClient());
		// When the night theme is active (dayTheme false), the web view renders with a software
		// layer.
		if (!AppConstants.dayTheme&&Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		try {
			// Exposes JsBridge's @JavascriptInterface methods to page script as the global object
			// "app_js".
			webView.addJavascriptInterface(new JsBridge(this), "app_js");
		} catch (Exception e) {
			e.printStackTrace();
		}
		webView.clearCache(false);

	}

	/**
	 * Dispatches on URL prefix, and the order of the checks matters. The wx.tenpay.com check must
	 * precede the generic non-http branch. Plain http(s) URLs fall through to the final branch and
	 * load in this view, because shouldOverrideUrlLoading blocks every navigation on its own.
	 */
	private void handleUrl(WebView view, String urlString) {
		if (TextUtils.isEmpty(urlString)) {
			return;
		}
		if (urlString.startsWith("mierapp://shopGoodsDetail")) {
			Uri parse = Uri.parse(urlString);
			String goodsid = parse.getQueryParameter("goodsid");
			String type = parse.getQueryParameter("type");
			ShopCartManager.getInstence().jumpToShoppingDetail(activity, StringUtils.toInt(goodsid), StringUtils.toInt(type), null);
		}else if (urlString.startsWith("mierpay://pay")) {
			Uri parse = Uri.parse(urlString);
			final String orderId = parse.getQueryParameter("orderid");
			String money = parse.getQueryParameter("money");
			String callback = parse.getQueryParameter("callback");
			String three_callback = parse.getQueryParameter("three_callback");
			String payType = parse.getQueryParameter("paytype");
			// goods_description is cut from the raw string, not taken through Uri: the characters
			// after "goods_description=" up to the next '&' are collected and then passed to
			// decodeUrl. For example, "goods_description=ab%20c&money=1" yields "ab c".
			char[] charArray = urlString.toCharArray();
			int indexDescription = urlString.indexOf("goods_description");
			StringBuffer buffer = new StringBuffer();
			for(int i = indexDescription+"goods_description".length()+1;i<charArray.length;i++){
				char c =  charArray[i];
				if(c=='&'){
					break;
				}
				buffer.append(c);
			}
			String goodsDescription = decodeUrl(buffer.toString());
			OrderResult orderResult = new OrderResult();
			// Only paytype "1" fills the WeChat prepay fields, with the fixed package value
			// "Sign=WXPay". For other types the OrderResult stays empty.
			if("1".equals(payType)){  //微信支付
				orderResult.setPackage1("Sign=WXPay");
				orderResult.setPrepayid(parse.getQueryParameter("prepayid"));
				orderResult.setTimestamp(parse.getQueryParameter("timestamp"));
				orderResult.setNoncestr(parse.getQueryParameter("noncestr"));
				orderResult.setSign(parse.getQueryParameter("sign"));
			}
			// The decoded description is passed as both the item name and the description.
			startPay(payType,orderId,goodsDescription,goodsDescription,money,three_callback,view,callback,orderResult);
		}else if (urlString.startsWith("download://app?")) {//app download
			Uri parse = Uri.parse(urlString);
			// The name is decoded through StringUtils.decodeUrlString. The other parameters are
			// read through Uri.
			String name = StringUtils.decodeUrlString("name",urlString);
			String app_url = parse.getQueryParameter("app_url");
			String iconurl = parse.getQueryParameter("iconUrl");
			String apksize = parse.getQueryParameter("apkSize");
			String package1 = parse.getQueryParameter("packageName");
			GameList gameList = new GameList();
			gameList.setName(name);
			gameList.setIconUrl(iconurl);
			gameList.setDownloadUrl(app_url);
			gameList.setApkSize(apksize);
			gameList.setPackageName(package1);
			AppDownloadInfo appDownloadInfo = new AppDownloadInfo();
			appDownloadInfo.setGameList(gameList);
			appDownloadInfo.setName(gameList.getName());
			DownloadManager.getManager().startLoading(appDownloadInfo, activity);
		}else if (urlString.startsWith("mierpay://result?")) {
			// Returns the "result" parameter to the caller as RESULT_OK data, then closes this
			// page through onBackPressed.
			Uri parse = Uri.parse(urlString);
			String result = parse.getQueryParameter("result");
			Intent intent = new Intent(this, ShoppingOnLinePayActivity.class);
			intent.putExtra("result", result);
			setResult(RESULT_OK, intent);
			onBackPressed();//返回页面
		}else if(urlString.startsWith("mierlogin://login")){
			// After a successful login that reports isFlush, the activity restarts itself with the
			// same intent and closes the current instance, so the page reloads with the new user
			// id.
			LoginManager.getInstence().login(PayDetailsActivity.this,true,new LoginCallback() {
				@Override
				public void onLoginSuccess(UserInfo userInfo) {
					if(userInfo.isFlush()){
						startActivity(getIntent());
						onBackPressed();
					}
				}
			});
			return;
		}else if(urlString.startsWith("mierlogin://flush")){
			UserInfo userInfo = AppApplication.getApp().getUserInfo();
			Uri parse = Uri.parse(urlString);
			if(userInfo!=null) {
				userInfo.setGold(parse.getQueryParameter("gold"));
			}
			return;
		}else if(urlString.startsWith("mierlogin://ego")){
			UserInfo userInfo = AppApplication.getApp().getUserInfo();
			Uri parse = Uri.parse(urlString);
			if(userInfo!=null) {
				userInfo.setGold(parse.getQueryParameter("gold"));
			}
			return;
		}else if(urlString.startsWith("miergame://list")){
			Intent intent = new Intent(this, GameRankActivity.class);
			intent.putExtra("parameter1", 0);
			startActivity(intent);
		}else if(urlString.startsWith("mierapp://miniprogram")){
			com.teldero.utils.LogUtils.e("url->"+urlString);
			Uri parse = Uri.parse(urlString);
			String appId = parse.getQueryParameter("appId");
			String userName = parse.getQueryParameter("userName");
			String path = parse.getQueryParameter("path");
			// Opens the release build of a WeChat mini program, with the appId, userName and path
			// taken from the link's query.
			final IWXAPI api = WXAPIFactory.createWXAPI(this,appId);
			WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
			req.userName = userName; // 填小程序原始id，即小程序username
			req.path = path;                  ////拉起小程序页面的可带参路径，不填默认拉起小程序首页
			req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
			api.sendReq(req);
		}else if(urlString.contains("wx.tenpay.com")){
			Uri parse = Uri.parse(urlString);
			String referer = parse.getQueryParameter("Referer");
			if(!StringUtils.isEmpty(referer)){
				Map<String,String> map = new HashMap<>();
				map.put("Referer",referer);
				view.loadUrl(urlString,map);
			}else{
				view.loadUrl(urlString);
			}
		}else if(!urlString.startsWith("http")){
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri data = Uri.parse(urlString);
			intent.setData(data);
			try {
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else{
			view.loadUrl(urlString);
		}
	}
	/**
	 * Decodes as UTF-8 first. If the first decoded character is in U+4E00–U+9FA5, that result is
	 * kept; otherwise the raw string is decoded again as GBK. Only the first character is tested,
	 * so "abc" takes the GBK path. An empty input returns "".
	 */
	private String decodeUrl(String strUrl){
		String value="";
		try {
			value = URLDecoder.decode(strUrl,"UTF-8"); //先尝试UTF-8解码
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();//忽略此异常，不处理
		}
		if(!TextUtils.isEmpty(value)) {
			String tmpString = value.substring(0, 1); //取第一个字符
			if (Pattern.compile("[\u4e00-\u9fa5]").matcher(tmpString).find()) //判断是不是中文
			{ //中文代表UTF-8解码
				return value;
			}
			try {
				value = URLDecoder.decode(strUrl, "GBK");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		}
		return value;
	}
	private class ChromeClient extends WebChromeClient{
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// Page titles are used only when no explicit title came with the intent.
			if(StringUtils.isEmpty(pageTitle)){
				setTitleText(title);
			}
		}

		@Override
		public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			super.onReachedMaxAppCacheSize(spaceNeeded, totalUsedQuota, quotaUpdater);

		}
	}
	private class WebClient extends WebViewClient{
		/**
		 * Always returns true, so the view never follows a link by itself; handleUrl decides and
		 * reloads http links explicitly.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			handleUrl(view,url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// loadFailed is set by onReceivedError during the same load. The error page therefore
			// replaces the half-rendered page.
			if (loadFailed) {
				loadView.showErrorPage();
			} else {
				loadView.showSuccess();
			}
			// This is also where startPay's progress dialog closes after the success callback page
			// loads.
			dismissPayDialog();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			loadFailed = true;
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// The SSL error handler is cancelled, so pages with certificate errors are not shown.
			handler.cancel();
			super.onReceivedSslError(view, handler, error);
		}
	}
	/**
	 * Shows a progress dialog, then starts WeChat pay for "1" or Alipay for "2". On success, the
	 * callback page is loaded with order_id and is_ok=1, for example "r.html?order_id=88&is_ok=1",
	 * and its onPageFinished closes the dialog. On failure, the dialog is closed and a failure
	 * dialog is shown.
	 */
	private void startPay(String paytype,String orderId,String name,String descript,String money,String threeCallback,WebView view,String callback,OrderResult needPay){
		showPayDialog();
		if("1".equals(paytype)) {
			PayManager.getIntence().wxPay(this, needPay, new PayListener() {

				@Override
				public void onSuccess(Bundle arg0) {
					if (TextUtils.isEmpty(callback)) {
						return;
					}
					String orr = appendParam(callback, "order_id", orderId);
					String ok_1 = appendParam(orr, "is_ok", "1");
					view.loadUrl(ok_1);
				}

				@Override
				public void onFail() {
					dismissPayDialog();
					showPayFailDialog();
				}
			});
		}else if("2".equals(paytype)){
			PayManager.getIntence().aliPay(this, name,descript,money,orderId,threeCallback, new ResultCallback() {
				@Override
				public void onSuccess(String result) {
					if (TextUtils.isEmpty(callback)) {
						return;
					}
					String orr = appendParam(callback, "order_id", orderId);
					String ok_1 = appendParam(orr, "is_ok", "1");
					view.loadUrl(ok_1);
				}

				@Override
				public void onFail() {
					dismissPayDialog();
					showPayFailDialog();
				}
			});
		}
	}
	@Override
	public void doBack(View v){
		// The title bar back button steps back in web history unless the last load failed;
		// otherwise the activity's normal back handling runs.
		if (getIntent() != null && webView != null && webView.canGoBack() && !loadFailed) {
			webView.goBack();
		} else {
			super.doBack(v);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Same rule as doBack for the hardware back key. Returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && getIntent() != null && webView != null && webView.canGoBack() && !loadFailed) {
			webView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	private void showPayDialog() {
		DialogUtils.getInstance().showProgressDialog(this,"正在支付");
	}
	private void dismissPayDialog() {
		DialogUtils.getInstance().dismissProgressDialog();
	}
	private void showPayFailDialog() {
		DialogUtils.getInstance().showSimpleBtnDialog(this,"支付结果","支付失败，请重新下单购买！",null,null);
	}
	/**
	 * Page-script entry points. Each method reads or changes app-wide login state, or starts
	 * native screens on behalf of the H5 page.
	 */
	public class JsBridge {
		private Context context;

		public JsBridge(Context context) {
			this.context = context;
		}
		@JavascriptInterface
		public void login() {
			// Only starts login when logged out. It sets reloadOnResume so onResume reloads the
			// page with the new user id appended.
			if (!AppApplication.getApp().isLogin()) {
				reloadOnResume=true;
				LoginManager.getInstence().login(PayDetailsActivity.this);
			}

		}

		@JavascriptInterface
		public void flushUserMoney(String money) {
			// Overwrites the cached all_income value only when the user is logged in and the value
			// is non-empty.
			if (AppApplication.getApp().isLogin() && !TextUtils.isEmpty(money)) {
				AppApplication.getApp().getUserInfo().getMoreInfo().all_income = money;
			}
		}

		@JavascriptInterface
		public void setShareData(String json) {
			// If parsing fails, shareBean keeps its previous value. The dialog still opens when
			// that earlier value is non-null.
			try {
				shareBean = JSONObject.parseObject(json, ShareBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (shareBean == null) {
				return;
			}
			if (handler != null) {
				handler.sendEmptyMessage(0);
			}
		}

		@JavascriptInterface
		public void flushUser() {
			// Logged-out users only get a toast. Otherwise the user info is refreshed, listeners
			// are notified when it reports isFlush, and MainActivity reloads its data if it is
			// open.
			if (!AppApplication.getApp().isLogin()) {
				ToastUtils.showText("充值成功，请重新登录刷新信息");
				return;
			}
			LoginManager.getInstence().flushUserInfo(PayDetailsActivity.this, true, false, new LoginCallback() {
				@Override
				public void onLoginSuccess(UserInfo userInfo) {
					if (userInfo != null && userInfo.isFlush()) {
						UserLoginNotifier.getInstence().onUserLoginOrLoginOut();
					} else if (!userInfo.isFlush()) {
					}
					Activity act = AppManager.getAppManager().getActivity(MainActivity.class);
					if (act != null) {
						((MainActivity) act).flushAllData(false);
					} else {
						ToastUtils.showText("重启软件后,广告将去除");
					}
				}

				@Override
				public void onLoginError() {
					if (AppApplication.getApp().isLogin()) {
					}

				}

			});
		}

		@JavascriptInterface
		public void jumpPage(String url) {
			// Opens the given URL in a new instance of this activity. An empty URL does nothing.
			if (!TextUtils.isEmpty(url)) {
				Intent intent=new Intent(PayDetailsActivity.this,PayDetailsActivity.class);
				intent.putExtra("url",url);
				startActivity(intent);
			}

		}

		@JavascriptInterface
		public void JumpNewsDetail(String json) {
			if (StringUtils.isEmpty(json)) {
				return;
			}
			// The JSON must parse into a NewsEntity, which is passed to DetailsActivity. Empty or
			// unparsable input is ignored.
			NewsEntity newsEntity = GsonUtils.fromJson(json, NewsEntity.class);
			if (newsEntity == null) {
				return;
			}
			Intent intent = new Intent(PayDetailsActivity.this, DetailsActivity.class);
			intent.putExtra("news", newsEntity);
			startActivity(intent);
		}

		@JavascriptInterface
		public void JumpCircleDetail(String json) {
			if (StringUtils.isEmpty(json)) {
				return;
			}
			ForumEntity circle = GsonUtils.fromJson(json, ForumEntity.class);
			if (circle == null) {
				return;
			}
			Intent intent = new Intent(activity, CircleDetailActivity.class);
			intent.putExtra("news", ForumEntityFather.getForumFather(circle));
			intent.putExtra("isShowHeadCircle", true);
			// Opens circle detail with request code 2, wrapping the parsed ForumEntity through
			// ForumEntityFather.
			startActivityForResult(intent, 2);
		}
		@JavascriptInterface
		public void launchAppSettings() {
			PermissionUtils.launchAppDetailsSettings();
		}
		@JavascriptInterface
		public void logOut() {
			// Logout order: broadcast logoutSuccess, reset orders, sign out of the account SDK,
			// clear the cached user, flag cancel_login, notify listeners, empty the cart, then
			// close this page.
			LiveEventBus.get("logoutSuccess", Boolean.class).postOrderly(true);
			MineOrderManager.getInstance().returnToZero();
			AccountSdk.getInstance(PayDetailsActivity.this).loginOut(PayDetailsActivity.this);
			AppApplication.getApp().setUserInfo(null);
			AppConstants.titleAvatarLoaded = false;
			SharePrefUtils.saveSharePf("cancel_login", true);
			UserLoginNotifier.getInstence().onUserLoginOrLoginOut();
			// 清理购物车
			ShopCartManager.getInstence().cleanShoppingCar();
			finish();
		}

		@JavascriptInterface
		public void toMain() {
			if (activity != null) {
				// Finishes every activity in the app before opening the main screen, so the main
				// screen starts alone on the back stack.
				ActivityUtils.finishAllActivities();
				NavigationUtils.jumpMainActivity(activity);
			}
		}

	}
	@Override
	public void onClick(View v) {
		// Each share row sends the current shareBean to one platform, then closes the share
		// dialog.
		switch (v.getId()) {
		case R.id.re_share_qq:
			// 分享到QQ
			ShareUtils.shareByQQ(shareBean, activity);
			DialogUtils.getInstance().dismissNoBianDialog();
			break;
		case R.id.re_share_qzone:
			// qq空间
			ShareUtils.shareByQZ(shareBean, activity);
			DialogUtils.getInstance().dismissNoBianDialog();
			break;
		case R.id.re_share_wechat:
			// 分享给微信好友
			ShareUtils.shareByWeChat(activity,shareBean, AppConstants.weChatFriendPlatform);
			DialogUtils.getInstance().dismissNoBianDialog();
			break;
		case R.id.re_share_wechatcircle:
			// 分享到微信朋友圈
			ShareUtils.shareByWeChat(activity,shareBean, AppConstants.weChatMomentsPlatform);
			DialogUtils.getInstance().dismissNoBianDialog();
			break;
		case R.id.re_share_weibo:
			// 分享到新浪微博
			ShareUtils.shareSinaWeiBo(activity,shareBean);
			DialogUtils.getInstance().dismissNoBianDialog();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		if(webView != null){
			// The web view's pause and resume calls are made only when
			// AppUtils.compareBuildSDk(11) allows it.
			if(AppUtils.compareBuildSDk(11)){
				webView.onPause();
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(webView != null){
			if(AppUtils.compareBuildSDk(11)){
				webView.onResume();
			}
			// Rebuilds the URL through loadUrl rather than reloading, so fresh user_id and other
			// parameters are appended.
			if (reloadOnResume) {
				loadUrl();
			}
		}
	}
	/**
	 * 清除缓存
	 */
	public void clearCache() {
		// Removes all cookies, the disk cache, history, form data and the two WebView databases.
		// Called for the customer-service page before it loads.
		CookieManager.getInstance().removeAllCookie();
		CookieSyncManager.getInstance().sync();
		webView.clearCache(true);//加参数true，下次打开页面重新加载
		webView.clearHistory();
		webView.clearFormData();
		deleteDatabase("WebView.db");
		deleteDatabase("WebViewCache.db");
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Inflates the share sheet, routes the five platform rows to this activity's onClick, and
	 * makes cancel only dismiss the dialog.
	 */
	private void showShareDialog() {
		View view = activity.getLayoutInflater().inflate(R.layout.dialog_jiandan_share, null);
		RelativeLayout re_share_weibo = (RelativeLayout) view.findViewById(R.id.re_share_weibo);
		RelativeLayout re_share_qzone = (RelativeLayout) view.findViewById(R.id.re_share_qzone);
		RelativeLayout re_share_qq = (RelativeLayout) view.findViewById(R.id.re_share_qq);
		RelativeLayout re_share_wechatcircle = (RelativeLayout) view.findViewById(R.id.re_share_wechatcircle);
		RelativeLayout re_share_wechat = (RelativeLayout) view.findViewById(R.id.re_share_wechat);
		re_share_weibo.setOnClickListener(this);
		re_share_qzone.setOnClickListener(this);
		re_share_qq.setOnClickListener(this);
		re_share_wechatcircle.setOnClickListener(this);
		re_share_wechat.setOnClickListener(this);
		TextView text_cancle = (TextView) view.findViewById(R.id.text_cancle);
		text_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DialogUtils.getInstance().dismissNoBianDialog();
			}
		});
		DialogUtils.getInstance().showNoBianDialog(activity, view);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any share message still queued, so showShareDialog cannot run after destruction.
		if(handler != null){
			handler.removeCallbacksAndMessages(null);
		}
		// A page opened from a push restarts the launch activity in a new, cleared task when it is
		// destroyed.
		if (fromPush) {
			Intent intent = new Intent(this, LunchActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		}
		if(webView != null){
			webView.clearCache(true);
			webView.clearHistory();
		}
	} 
}
