/*
 * A fragment that hosts a payment web page and turns the page's navigations into native actions.
 * onCreate builds the start url with the user id appended, and onCreateView builds the web view
 * and loads that url once. Every navigation is caught by PayWebViewClient and routed through
 * handleUrl. Custom schemes there open the shop, start a payment, start a download, update cached
 * gold or open the game list; same-host http links stay in the web view. Page scripts reach native
 * screens through the JsBridge object registered as "app_js".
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
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.blankj.utilcode.util.GsonUtils;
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
import com.teldero.customview.BaseWebView;
import com.teldero.utils.AppUtils;
import com.teldero.utils.LogUtils;
import com.teldero.utils.StringUtils;
import com.teldero.utils.pay.PayManager;
import com.teldero.utils.download.DownloadManager;
import com.teldero.view.MainActivity;
import com.teldero.view.circle.activity.CircleDetailActivity;
import com.teldero.view.game.activity.GameRankActivity;
import com.teldero.view.news.activity.DetailsActivity;
import com.teldero.view.news.activity.PayDetailsActivity;
import com.teldero.view.shop.cart.ShopCartManager;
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

public class PayDetailFragment extends BaseFragment{
	private View rootView;
	private BaseWebView webView;
	private String url;
	private View backButton;
	private ProgressBar progressBar;
	private boolean loadFailed;
	private int loadCount;
	private MainActivity mainActivity;
	private String typeName;

	@Override
	public void onAttach(Activity activity) {
		// The host must be a MainActivity, or this cast throws; handleUrl and the dialogs use
		// mainActivity as their context.
		mainActivity=(MainActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if(bundle!=null){
			url = bundle.getString("url", "");
			typeName = bundle.getString("type_name");
		}
		// Runs whether or not arguments were given, so url must be non-null here; the result
		// becomes the host reference later used by isTrustedHost.
		url = appendParam(url,"user_id",AppApplication.getApp().getCurrentUserId());
		LogUtils.e("lena", "url->"+url);
	}
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// rootView is kept across view recreation, so the web view is built and the first page
		// loaded only once per fragment instance.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_paydetails, null);
			initView(rootView);
			loadInitialUrl();
		}
		return rootView;
	}

	private void initView(View rootView) {
		// The web view is created with the application context and added by hand to the pay_detail
		// container, filling it.
		webView = new BaseWebView(getActivity().getApplicationContext());
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		webView.setLayoutParams(params);
		LinearLayout ll_webcontainer = (LinearLayout) rootView.findViewById(R.id.pay_detail);
		ll_webcontainer.addView(webView);
		ImageView title_recent= (ImageView) rootView.findViewById(R.id.title_recent);
		progressBar=(ProgressBar) rootView.findViewById(R.id.webViewProgressBar);
		// The title image is swapped only when typeName equals this literal, and the drawable
		// follows AppConstants.isDayMode.
		if (TextUtils.equals("小说", typeName)) {
			if (AppConstants.isDayMode) {
				title_recent.setImageResource(R.drawable.widget_title_novel_day);
			} else {
				title_recent.setImageResource(R.drawable.widget_title_novel_night);
			}
		}
		backButton = rootView.findViewById(R.id.back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				canBack();
			}
		});
		configWebView();
	}
	private void loadInitialUrl() {
		// Resets the flag that makes canBack refuse; onReceivedError is the only other place that
		// changes it.
		loadFailed = false;
		if (url != null && url.length() > 0) {
			Map<String, String> header = new HashMap<String, String>();
			webView.loadUrl(url, header);
		}
	}

	/**
	 * Chooses the separator from how the url ends. For example, user id 5 gives "a.html?user_id=5"
	 * from "a.html", "a.php?x=1&user_id=5" from "a.php?x=1", and "a.html?user_id=5" from
	 * "a.html?".
	 */
	private String appendParam(String url, String k, String v) {
		if (url.contains("?") && !url.endsWith("?")) {
			url += "&";
			url += k;
			url += "=";
			url += v;
		} else if (url.endsWith(".com")) {
			url += "?";
			url += k;
			url += "=";
			url += v;
		} else if (url.endsWith("html")) {
			url += "?";
			url += k;
			url += "=";
			url += v;
		} else if (url.endsWith("html?")) {
			url += k;
			url += "=";
			url += v;
		} else {
			url += url.contains("?") ? "&" : "?";
			url += k;
			url += "=";
			url += v;
		}
		return url;
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void configWebView() {
		WebSettings setting = webView.getSettings();
		setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
		setting.setJavaScriptEnabled(true);
		setting.setAppCacheEnabled(false);
		setting.setDatabaseEnabled(false);
		setting.setDomStorageEnabled(true);
		setting.setAppCacheMaxSize(1024 * 1024 * 20);
		// A networkState of 0 makes the page prefer cached copies over the network; any other
		// value uses the default policy.
		if (AppConstants.networkState == 0) {
			setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		} else {
			setting.setCacheMode(WebSettings.LOAD_DEFAULT);
		}
		
		webView.setBackgroundResource(R.color.transparent);
		setting.setSupportZoom(false);
		setting.setBuiltInZoomControls(false);
		webView.setWebViewClient(new PayWebViewClient());
		webView.setWebChromeClient(new ProgressChromeClient());
		if (!AppConstants.isDayMode) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// software rendering outside day mode
				webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
		}
		try {
			// Registration failures are caught so the page still loads, just without the bridge.
			webView.addJavascriptInterface(new JsBridge(), "app_js");
		} catch (Exception e) {
			e.printStackTrace();
		}
		webView.clearCache(false);
		// Network images stay blocked until ProgressChromeClient sees progress 100, which lets
		// text render first.
		setting.setBlockNetworkImage(true);
	}

	/**
	 * Methods the page calls through the "app_js" object; each ignores empty input and returns
	 * without action if the JSON does not parse to an entity.
	 */
	public class JsBridge {
		@JavascriptInterface
		public void jumpPage( String text) {
			if (!TextUtils.isEmpty(text)) {
				// Opens the given url in a new PayDetailsActivity rather than in this web view.
				Intent intent=new Intent(getActivity(), PayDetailsActivity.class);
				intent.putExtra("url",text);
				startActivity(intent);
			}
		}
		@JavascriptInterface
		public void JumpNewsDetail( String jsonNews) {
			if (StringUtils.isEmpty(jsonNews)) {
				return;
			}
			NewsEntity newsEntity = GsonUtils.fromJson(jsonNews, NewsEntity.class);
			if (newsEntity == null) {
				return;
			}
			Intent intent = new Intent(getActivity(), DetailsActivity.class);
			intent.putExtra("news", newsEntity);
			startActivity(intent);
		}

		@JavascriptInterface
		public void JumpCircleDetail( String jsonNews) {
			if (StringUtils.isEmpty(jsonNews)) {
				return;
			}
			ForumEntity forum = GsonUtils.fromJson(jsonNews, ForumEntity.class);
			if (forum == null) {
				return;
			}
			Intent intent = new Intent(getActivity(), CircleDetailActivity.class);
			ForumEntityFather entity = ForumEntityFather.getForumFather(forum);
			intent.putExtra("news", entity);
			intent.putExtra("isShowHeadCircle",true);
			// The forum is wrapped by ForumEntityFather.getForumFather before sending, and the
			// screen is started with request code 2.
			startActivityForResult(intent, 2);
		}
	}

	/**
	 * Checks are done in order, so custom schemes are matched before the generic non-http branch,
	 * and only http links reach the host check.
	 */
	private void handleUrl(WebView webView,String url){
		if (TextUtils.isEmpty(url)) {
			return;
		}
		if (url.startsWith("mierapp://shopGoodsDetail")) {
			Uri uri = Uri.parse(url);
			String goods = uri.getQueryParameter("goodsid");
			String type = uri.getQueryParameter("type");
			// goodsid and type are passed through StringUtils.toInt.
			ShopCartManager.getInstence().jumpToShoppingDetail(mainActivity, StringUtils.toInt(goods), StringUtils.toInt(type),null);
		}else if(url.startsWith("mierpay://pay")){

			Uri uri= Uri.parse(url);
			String orderid = uri.getQueryParameter("orderid");
			String money = uri.getQueryParameter("money");
			String redict_url = uri.getQueryParameter("callback");
			String three_callback = uri.getQueryParameter("three_callback");
			String paytype= uri.getQueryParameter("paytype");
			// goods_description is read from the raw url rather than from the parsed Uri. The text
			// starts 18 characters after the key, which skips the 17-character key and its '=',
			// and runs up to the next '&'. It is then decoded by decodeUrl.
			char[] chars=url.toCharArray();
			int des=url.indexOf("goods_description");
			StringBuffer buffer=new StringBuffer();
			for (int i=des+18;i<chars.length;i++){
				if (chars[i]=='&'){
					break;
				}
				buffer.append(chars[i]);
			}
			String goods_description =decodeUrl( buffer.toString());
			OrderResult aliPayEntity=new OrderResult();
			// For paytype "1" the signing fields are copied from the url into the OrderResult; for
			// other types the entity stays empty.
			if ("1".equals(paytype)){
				aliPayEntity.setPackage1("Sign=WXPay");
				aliPayEntity.setPrepayid(uri.getQueryParameter("prepayid"));
				aliPayEntity.setTimestamp(uri.getQueryParameter("timestamp"));
				aliPayEntity.setNoncestr(uri.getQueryParameter("noncestr"));
				aliPayEntity.setSign(uri.getQueryParameter("sign"));
			}
			// The description is passed as both the goods name and the goods description.
			startPay(paytype,orderid,goods_description,goods_description,money,three_callback,webView,redict_url,aliPayEntity);
		}else if (url.startsWith("download://app?")){
			Uri uri= Uri.parse(url);
			String gameName=StringUtils.decodeUrlString("name", url);
			String gameDownloadUrl=  uri.getQueryParameter("app_url");
			String iconUrl=uri.getQueryParameter("iconUrl");
			String apkSize=uri.getQueryParameter("apkSize");
			GameList data=new GameList();
			data.setName(gameName);
			data.setIconUrl(iconUrl);
			data.setDownloadUrl(gameDownloadUrl);
			data.setApkSize(apkSize);
			AppDownloadInfo down = new AppDownloadInfo();
			down.setGameList(data);
			down.setName( data.getName());
			// The game name goes through StringUtils.decodeUrlString, while the other fields come
			// straight from Uri query parameters.
			DownloadManager.getManager().startLoading(down,mainActivity);

		}else if (url.startsWith("mierlogin://flush")){
			UserInfo entity=AppApplication.getApp().getUserInfo();
			if (entity!=null){
				Uri ur=Uri.parse(url);
				entity.setGold( ur.getQueryParameter("gold"));
			}
			//刷新缓存的蜜币
		}else if (url.startsWith("mierlogin://ego")){
			UserInfo entity=AppApplication.getApp().getUserInfo();
			if (entity!=null){
				Uri ur=Uri.parse(url);
				entity.setGold( ur.getQueryParameter("gold"));
			}
			//刷新缓存的蜜币
		}else if (url.startsWith("miergame://list")){
			Intent intent=new Intent(mainActivity,GameRankActivity.class);
			intent.putExtra("parameter1",0);
			startActivity(intent);
		}else if (!url.startsWith("http")){
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri uri1 = Uri.parse(url);
			intent.setData(uri1);
			try {
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if (isTrustedHost(url)) {
			webView.loadUrl(url);
		}else {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			try {
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private boolean isTrustedHost(String target) {
		// Hosts are compared case-insensitively; if url is empty the host is null and the check
		// fails.
		String host = TextUtils.isEmpty(PayDetailFragment.this.url) ? null : Uri.parse(PayDetailFragment.this.url).getHost();
		return host != null && host.equalsIgnoreCase(Uri.parse(target).getHost());
	}

	/**
	 * Decodes as UTF-8 first. If the first character of the result is in the U+4E00–U+9FA5 CJK
	 * range, that result is returned; otherwise the input is decoded again as GBK. An empty UTF-8
	 * result returns "" without the GBK attempt.
	 */
	private String decodeUrl(String url) {
		String result="";
		try {
			result=URLDecoder.decode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if(TextUtils.isEmpty (result)){
			return "";
		}
		Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
		boolean isMessyCode = pattern.matcher(result.substring(0,1)).find();
		if ( isMessyCode) {
			return result;
		}else{
			try {
				result=URLDecoder.decode(url, "GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return result;
		}


	}

	private void startPay( String paytype, final String orderId, String goods_name, String goods_description, String money, String three_callback,final WebView webView, final String callBackUrl, OrderResult aliPayEntity){
		// The progress dialog is shown before the pay type is checked. On success it is not
		// dismissed here; it closes when the callback page finishes loading.
		showPayDialog();
		if ("1".equals(paytype)){
			PayManager.getIntence().wxPay(mainActivity, aliPayEntity, new PayListener() {

				@Override
				public void onSuccess(Bundle result) {
					webView.loadUrl(callBackUrl+"?order_id="+orderId+"&is_ok=1");
				}

				@Override
				public void onFail() {
					dismissPayDialog();
					showPayFailDialog();
				}
			});
		}else if ("2".equals(paytype)){
			// paytype "2" passes the order fields and three_callback to PayManager.aliPay instead
			// of the signing entity.
			PayManager.getIntence().aliPay(mainActivity, goods_name, goods_description, money, orderId, three_callback, new ResultCallback() {
				@Override
				public void onSuccess(String result) {
					webView.loadUrl(callBackUrl+"?order_id="+orderId+"&is_ok=1");
				}

				@Override
				public void onFail() {
					dismissPayDialog();
					showPayFailDialog();
				}
			});
		}
	}
	private void showPayDialog() {
		DialogUtils.getInstance().showProgressDialog(mainActivity, "正在支付");
	}

	private void dismissPayDialog() {
		DialogUtils.getInstance().dismissProgressDialog();
	}

	private void showPayFailDialog() {
		DialogUtils.getInstance().showSimpleBtnDialog(mainActivity, "支付结果", "支付失败，请重新下单购买！", null, null);
	}


	private class PayWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The first intercepted navigation leaves the back button as it is; from the second
			// one on it is made visible.
			if (loadCount != 0) {
				if (backButton != null&&backButton.getVisibility()==View.GONE ) {
					backButton.setVisibility(View.VISIBLE);
				}
			}
			loadCount++;
			handleUrl(view, url);
			// Returning true stops the web view from navigating on its own, so every load goes
			// through handleUrl. That method calls loadUrl itself for same-host pages.
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (loadFailed) {
			}
			// Runs after every page load, which also closes the payment dialog once the success
			// callback page is loaded.
			dismissPayDialog();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			loadFailed = true;
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	/**
	 * Returns true only when it stepped back in the web view, so a caller can fall back to its own
	 * back handling. After any load error it returns false until loadInitialUrl runs again, even
	 * if history exists.
	 */
	public boolean canBack() {
		if (webView != null && webView.canGoBack()) {
			if (loadFailed) {
				return false;
			}
			webView.goBack();
			if (!webView.canGoBack()) {
				// The back button hides once no history is left.
				backButton.setVisibility(View.GONE);
			}
			return true;
		} else {
			return false;
		}
	}

	private class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
			super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			if (newProgress == 100) {
				// The first time loading reaches 100, network images are unblocked and the bar is
				// hidden.
				view.getSettings().setBlockNetworkImage(false);
				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
			} else {
				if (progressBar != null) {
					progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				}
			}
		}

	}

	/**
	 * Clears cookies for every site through the shared CookieManager, plus this view's cache,
	 * history and form data, and deletes the databases with these names.
	 */
	public void clearCache() {
		CookieManager.getInstance().removeAllCookie();
		CookieSyncManager.getInstance().sync();
		webView.clearCache(true);
		webView.clearHistory();
		webView.clearFormData();
		mainActivity.deleteDatabase("WebView.db");
		mainActivity.deleteDatabase("WebViewCache.db");
	}

	@Override
	public void onPause() {
		super.onPause();
		// The web view is paused and resumed with the fragment only when
		// AppUtils.compareBuildSDk(11) allows it.
		if (webView != null && AppUtils.compareBuildSDk(11)) {
			webView.onPause();
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		if(webView != null && AppUtils.compareBuildSDk(11)) {
			webView.onResume();
		}
	}
}
