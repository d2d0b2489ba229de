/*
 * Hosts a web page inside MainActivity. The URL comes from the "url" argument with user_id
 * appended and loads into a MyWebView built in code. MyWebViewClient sends every followed link to
 * handleUrl. It turns custom schemes into native actions such as goods detail, payment, app
 * download, gold updates and the game rank list, loads same-host http links in place and hands
 * everything else to the system. Load state lives in loadFailed: errors set it, onPageFinished
 * shows the error or success page on loadView, and a click on the error page reloads. JsBridge
 * lets page scripts open native detail screens from JSON.
 */
package com.teldero.view.news.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;

import com.velbenix.account.PayListener;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseFragment;
import com.teldero.bean.AppDownloadInfo;
import com.teldero.bean.ForumEntity;
import com.teldero.bean.ForumEntityFather;
import com.teldero.bean.GameList;
import com.teldero.bean.NewsEntity;
import com.teldero.bean.OrderResult;
import com.teldero.bean.UserInfo;
import com.teldero.callback.ResultCallback;
import com.teldero.config.AppConstants;
import com.teldero.customview.LoadView;
import com.teldero.customview.MyWebView;
import com.teldero.utils.AppUtils;
import com.teldero.utils.StringUtils;
import com.teldero.utils.download.DownloadManager;
import com.teldero.utils.pay.PayManager;
import com.teldero.view.MainActivity;
import com.teldero.view.circle.activity.CircleDetailActivity;
import com.teldero.view.game.activity.GameRankActivity;
import com.teldero.view.news.activity.DetailsActivity;
import com.teldero.view.news.activity.PayDetailsActivity;
import com.teldero.view.shop.cart.ShopCartManager;
import com.blankj.utilcode.util.GsonUtils;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebFragment extends BaseFragment {
	private String url;
	private View rootView;
	private LoadView loadView;
	private MainActivity mainActivity;
	private MyWebView webView;
	/**
	 * Set by onReceivedError and cleared by each loadPage; onPageFinished and canBack read it.
	 */
	private boolean loadFailed;//加载失败

	@Override
	public void onAttach(Activity activity) {
		// The cast requires the host to be a MainActivity; any other activity fails here with
		// ClassCastException.
		mainActivity = (MainActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		if (arguments != null) {
			// Without arguments, url stays null. appendParam then returns it unchanged, so
			// loadPage shows the error page.
			url = arguments.getString("url", "");
		}
		// user_id is appended once, here, so reloads and the error-page retry reuse the same URL.
		url = appendParam(url, "user_id", AppApplication.getApp().getUserId_2());
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_h5, null);
			initView(rootView);
			loadPage();
		}
		return rootView;
	}

	private void initView(View view) {
		webView = new MyWebView(mainActivity);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(params);
		LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.pay_detail);
		linearLayout.addView(webView);
		loadView = (LoadView) view.findViewById(R.id.loadView);
		loadView.setErrorPageClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadPage();
			}
		});
		initWebSettings();
	}

	/**
	 * Each load clears loadFailed and shows the loading page. An empty URL goes straight to the
	 * error page, whose click listener calls this method again.
	 */
	private void loadPage(){
		loadFailed = false;
		loadView.showLoadPage();
		if (TextUtils.isEmpty(url)) {
			loadView.showErrorPage();
			return;
		}
		webView.loadUrl(url, new HashMap<String, String>());
	}

	/**
	 * An empty or null url is returned as is, and the value is inserted without URL encoding.
	 * Examples with param 42: "a/x?k=1" gives "a/x?k=1&user_id=42"; "a/p.html?" gives
	 * "a/p.html?user_id=42"; "a/x" gives "a/x?user_id=42". A url ending in "?" but not "html?"
	 * reaches the last line, so "a/x?" gives "a/x?&user_id=42".
	 */
	private String appendParam(String url, String name, String param) {
		if (TextUtils.isEmpty(url)) {
			return url;
		}
		if (url.contains("?")) {
			if (!url.endsWith("?")) {
				return url + "&" + name + "=" + param;
			}
			if (url.endsWith("html?")) {
				return url  + name + "=" + param;
			}
		} else {
			if (url.endsWith(".com")) {
				return url + "?" + name + "=" + param;
			} else if (url.endsWith("html")) {
				return url + "?" + name + "=" + param;
			}
			return url + "?" + name + "=" + param;
		}
		return url + "&" + name + "=" + param;
	}


	@SuppressLint("SetJavaScriptEnabled")
	private void initWebSettings() {
		WebSettings webSettings = webView.getSettings();
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAppCacheEnabled(false);
		webSettings.setDatabaseEnabled(false);
		webSettings.setDomStorageEnabled(true);
		webSettings.setAppCacheMaxSize(1024 * 1024 * 20);
		// When AppConstants.networkType is 0, cached content is used before the network; any other
		// value uses the default cache rules.
		if (AppConstants.networkType == 0) {
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		} else {
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		}
		webView.setBackgroundResource(R.color.transparent);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webView.setWebViewClient(new MyWebViewClient());
		webView.setWebChromeClient(new MyWebChromeClient());
		// setLayerType exists from API 11. When AppConstants.hardwareAccelerated is false, the web
		// view draws in software.
		if (!AppConstants.hardwareAccelerated && Build.VERSION.SDK_INT >= 11) {
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		// Page scripts reach the JsBridge methods marked @JavascriptInterface through the global
		// name "app_js".
		webView.addJavascriptInterface(new JsBridge(), "app_js");
		// false clears only the in-memory cache and leaves files on disk; clearCache below passes
		// true.
		webView.clearCache(false);
	}

	/**
	 * Every link the page follows lands here. Prefixes are tested in order, so the custom schemes
	 * are handled natively, and only a URL matching none of them reaches the final branch.
	 */
	private void handleUrl(WebView view, String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		Intent webviewIntent = null;

		if (url.startsWith("mierapp://shopGoodsDetail")) {
			Uri uri = Uri.parse(url);
			String goodsId = uri.getQueryParameter("goodsid");
			String id = uri.getQueryParameter("type");
			ShopCartManager.getInstence().jumpToShoppingDetail(mainActivity, StringUtils.toInt(goodsId), StringUtils.toInt(id), null);
		} else if (url.startsWith("mierpay://pay")) {
			Uri uri = Uri.parse(url);
			String orderId = uri.getQueryParameter("orderid");
			String money = uri.getQueryParameter("money");
			// The "callback" parameter, held in userId, becomes the URL that startPay loads after
			// a successful payment.
			String userId = uri.getQueryParameter("callback");
			String threeCallback = uri.getQueryParameter("three_callback");
			String payType = uri.getQueryParameter("paytype");
			String currentPayUrl = url;
			char[] photo = currentPayUrl.toCharArray();
			String picUrlString = null;
			String cityString = "goods_description";
			StringBuffer sb = null;
			// goods_description is read by hand rather than through getQueryParameter, so the
			// still-encoded text reaches decodeUrl and its GBK fallback. The scan takes the
			// characters after the name and its '=' up to the next '&' or the end; for example
			// "goods_description=a%20b&money=5" yields "a%20b".
			int cityTemp = currentPayUrl.indexOf(cityString);
			sb = new StringBuffer();
			for (int k = cityTemp + cityString.length() + 1; k < photo.length; k++) {
				if (photo[k] != '&')
					sb.append(photo[k]);
				else
					break;
			}
			picUrlString = sb.toString();
			String decodeString = picUrlString;
			decodeString = decodeUrl(picUrlString);
			OrderResult orderResult = new OrderResult();
			// Only payType "1" fills the order with prepayid, timestamp, noncestr, sign and a
			// fixed package value; other types pass an empty OrderResult.
			if ("1".equals(payType)) {
				orderResult.setPackage1("Sign=WXPay");
				orderResult.setPrepayid(uri.getQueryParameter("prepayid"));
				orderResult.setTimestamp(uri.getQueryParameter("timestamp"));
				orderResult.setNoncestr(uri.getQueryParameter("noncestr"));
				orderResult.setSign(uri.getQueryParameter("sign"));
			}
			startPay(payType, orderId, decodeString, decodeString, money, threeCallback, view, userId, orderResult);
		} else if (url.startsWith("download://app?")) {
			Uri uri = Uri.parse(url);
			String name = StringUtils.decodeUrlString("name", url);
			String link = uri.getQueryParameter("app_url");
			String iconUrl = uri.getQueryParameter("iconUrl");
			String apkSize = uri.getQueryParameter("apkSize");
			GameList gameList = new GameList();
			gameList.setName(name);
			gameList.setIconUrl(iconUrl);
			gameList.setDownloadUrl(link);
			gameList.setApkSize(apkSize);
			AppDownloadInfo info = new AppDownloadInfo();
			info.setGameList(gameList);
			info.setName(gameList.getName());
			DownloadManager.getManager().startLoading(info, mainActivity);
		} else if (url.startsWith("mierlogin://flush")) {
			Uri uri = Uri.parse(url);
			UserInfo userInfo = AppApplication.getApp().getUserInfo();
			// Both gold schemes only update the in-memory user object and do nothing when
			// getUserInfo returns null.
			if (userInfo != null) {
				userInfo.setGold(uri.getQueryParameter("gold"));
			}
		} else if (url.startsWith("mierlogin://ego")) {//更新金币
			Uri uri = Uri.parse(url);
			UserInfo userInfo = AppApplication.getApp().getUserInfo();
			if (userInfo != null) {
				userInfo.setGold(uri.getQueryParameter("gold"));
			}
		} else if (url.startsWith("miergame://list")) {//游戏榜单
			webviewIntent = new Intent(mainActivity, GameRankActivity.class);
			webviewIntent.putExtra("parameter1", 0);
			startActivity(webviewIntent);
		} else {
			// Any URL that is not http, or whose host differs from the fragment's own URL host,
			// goes to the system with ACTION_VIEW, and a failure to start it is only printed.
			// Same-host http links load in this web view.
			if (!url.startsWith("http") || !isTrustedHost(url)) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				try {
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				view.loadUrl(url);
			}
		}
	}

	/**
	 * Compares the link's host with the host of the fragment's url, ignoring case, so hosts that
	 * differ only in letter case match. Returns false when the fragment url is empty or either
	 * host is missing.
	 */
	private boolean isTrustedHost(String target) {
		String host = TextUtils.isEmpty(WebFragment.this.url) ? null : Uri.parse(WebFragment.this.url).getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse(target).getHost());
	}

	/**
	 * url解码
	 */
	private String decodeUrl(String decodeString) {
		// Decodes as UTF-8 first and returns "" when that yields nothing. The UTF-8 result is kept
		// only when its first character lies in U+4E00 to U+9FA5. Otherwise the raw text is
		// decoded again as GBK, so a description starting with a Latin letter or digit always
		// takes the GBK path. If GBK decoding throws, the UTF-8 result is returned.
		String utf8 = "";
		try {
			String decode = URLDecoder.decode(decodeString, "UTF-8");
			utf8 = decode;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (android.text.TextUtils.isEmpty(utf8)) {
			return "";
		}
		String str = utf8.substring(0, 1);
		String zhongwenReg = "[\\u4e00-\\u9fa5]";
		Pattern zhongwenPat = Pattern.compile(zhongwenReg);
		Matcher m = zhongwenPat.matcher(str);
		if (m.find()) {
			//如果截取的前一个是中文，说明这个字符通过UTF-8，解码成功
			return utf8;
		} else {
			try {
				utf8 = URLDecoder.decode(decodeString, "GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return utf8;
	}

	// payType "1" pays through WeChat, "2" through Alipay
	private void startPay(String payType, final String orderId, String subject, String body, String money, String threeCallback, final WebView view, final String callbackUrl, OrderResult orderResult) {
		// The progress dialog opens before either payment call. A failure closes it and shows the
		// failure dialog; after a success it stays up until onPageFinished for the callback page
		// hides it. subject, body, money and threeCallback are used only by the "2" path.
		showPayProgress();
		if ("1".equals(payType)) {
			PayManager.getIntence().wxPay(mainActivity, orderResult, new PayListener() {
				@Override
				public void onSuccess(Bundle bundle) {
					// The order id and is_ok=1 are appended after a '?'; for example callbackUrl
					// "/done" with orderId "77" loads "/done?order_id=77&is_ok=1".
					view.loadUrl(callbackUrl + "?order_id=" + orderId + "&is_ok=1");
				}

				@Override
				public void onFail() {
					hidePayProgress();
					showPayFailDialog();

				}


			});
		} else if ("2".equals(payType)) {
			PayManager.getIntence().aliPay(mainActivity, subject, body,
			money, orderId, threeCallback,
			new ResultCallback() {
				@Override
				public void onSuccess(String succeeds) {
					view.loadUrl(callbackUrl + "?order_id=" + orderId + "&is_ok=1");
				}

				@Override
				public void onFail() {
					hidePayProgress();
					showPayFailDialog();
				}

			});
		}
	}

	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onReachedMaxAppCacheSize(long spaceNeeded, long quota, WebStorage.QuotaUpdater quotaUpdater) {
			super.onReachedMaxAppCacheSize(spaceNeeded, quota, quotaUpdater);
		}
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			handleUrl(view, url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The error page wins if any error arrived during this load. Hiding the pay progress
			// here closes the dialog that startPay left open once the callback page finishes.
			if (loadFailed) {
				loadView.showErrorPage();
			} else {

				loadView.showSuccess();
			}
			hidePayProgress();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Only flags the failure; the error page appears when onPageFinished runs.
			loadFailed = true;
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	public boolean canBack() {
		// Goes back within the web history and reports true. Returns false when there is no
		// history or the last load failed, leaving the back press to the caller.
		if (webView != null && webView.canGoBack() && !loadFailed) {
			webView.goBack();
			return true;
		}
		return false;
	}

	public class JsBridge {
		@JavascriptInterface
		public void jumpPage(String url) {
			// Opens PayDetailsActivity with the given url; an empty url is ignored.
			if (!TextUtils.isEmpty(url)) {
				Intent intent = new Intent(getActivity(), PayDetailsActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
			}
		}

		@JavascriptInterface
		public void JumpNewsDetail(String json) {
			if (StringUtils.isEmpty(json)) {
				return;
			}
			// JSON that converts to null is dropped rather than opening an empty detail screen.
			NewsEntity newsEntity = GsonUtils.fromJson(json, NewsEntity.class);
			if (newsEntity == null) {
				return;
			}
			Intent intent = new Intent(mainActivity, DetailsActivity.class);
			intent.putExtra("news", newsEntity);
			startActivity(intent);
		}

		@JavascriptInterface
		public void JumpCircleDetail(String json) {
			if (StringUtils.isEmpty(json)) {
				return;
			}
			ForumEntity forumEntity = GsonUtils.fromJson(json, ForumEntity.class);
			if (forumEntity == null) {
				return;
			}
			Intent intent = new Intent(mainActivity, CircleDetailActivity.class);
			// The forum entity is wrapped by ForumEntityFather.getForumFather before it is passed,
			// and the screen is started for a result with request code 2.
			intent.putExtra("news", ForumEntityFather.getForumFather(forumEntity));
			intent.putExtra("isShowHeadCircle", true);
			startActivityForResult(intent, 2);
		}
	}

	private void showPayProgress(){
		DialogUtils.getInstance().showProgressDialog(mainActivity,"正在支付");
	}

	private void hidePayProgress(){
		DialogUtils.getInstance().dismissProgressDialog();
	}

	private void showPayFailDialog(){
		DialogUtils.getInstance().showSimpleBtnDialog(mainActivity, "支付结果", "支付失败，请重新下单购买！", null, null);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (webView != null && AppUtils.compareBuildSDk(11)) {
			webView.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (webView != null && AppUtils.compareBuildSDk(11)) {
			webView.onResume();
		}
	}

	/**
	 * 清除缓存
	 */
	public void clearCache() {
		// webView must exist, so this is valid only after onCreateView. It clears cookies, the
		// cache including disk files, history and form data, then deletes the two WebView database
		// files from the activity's database directory.
		CookieManager.getInstance().removeAllCookie();
		CookieSyncManager.getInstance().sync();
		webView.clearCache(true);
		webView.clearHistory();
		webView.clearFormData();
		mainActivity.deleteDatabase("WebView.db");
		mainActivity.deleteDatabase("WebViewCache.db");
	}
}
