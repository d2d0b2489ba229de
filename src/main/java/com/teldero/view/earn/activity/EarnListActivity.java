/*
 * Hosts the earn list web page in an in-app web view, with a title bar whose background fades in
 * as the page scrolls. onCreate finds the views, configures the web view, then starts the first
 * load. The web view client's page callbacks and the shared loadFailed flag decide whether the
 * load view shows the content or an error page, and retrying from the error page repeats the same
 * load. Every link the page tries to open goes through handleUrl: custom-scheme links start native
 * screens, same-host links load in place, and other links are handed to an external viewer. Page
 * scripts can also call the registered JavaScript object to read app settings and user data as
 * JSON.
 */
package com.teldero.view.earn.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.DetailConfig;
import com.teldero.bean.UserInfo;
import com.teldero.callback.LoginCallback;
import com.teldero.callback.ScrollListener;
import com.teldero.config.ApiUrls;
import com.teldero.config.AppConstants;
import com.teldero.customview.LoadView;
import com.teldero.customview.X5Webview;
import com.teldero.utils.AppFileUtils;
import com.teldero.utils.AppManager;
import com.teldero.utils.AppUtils;
import com.teldero.utils.LoginManager;
import com.teldero.utils.StringUtils;
import com.teldero.utils.http.HttpClient2;
import com.teldero.view.MainActivity;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class EarnListActivity extends BaseActivity implements View.OnClickListener {

	private X5Webview webView;
	private TextView rightButton;
	private TextView titleView;
	private RelativeLayout titleLayout;
	/**
	 * Set once any page has finished loading; onResume checks it so the balance script is injected
	 * only into a page that has loaded.
	 */
	private boolean pageLoaded;
	private LoadView loadView;
	/**
	 * Raised by onReceivedError and read in onPageFinished to choose the error page over the
	 * content; cleared before each load and on back navigation.
	 */
	private boolean loadFailed;
	/**
	 * True while the title background is fully opaque past the 255 scroll threshold, so the opaque
	 * drawable is not reapplied on every further scroll event.
	 */
	private boolean titleOpaque;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_earn_list);
		initViews();
		configureWebView();
		loadEarnList();
		// The title text starts hidden; the scroll listener shows it only once the offset passes
		// 255.
		titleView.setVisibility(View.INVISIBLE);
	}

	private void initViews() {
		webView = (X5Webview) findViewById(R.id.webView_earn);
		loadView = (LoadView) findViewById(R.id.loadView);
		titleView = (TextView) findViewById(R.id.page_head_title);
		titleLayout = (RelativeLayout) findViewById(R.id.re_title1);
		rightButton = (TextView) findViewById(R.id.page_head_right);
		rightButton.setOnClickListener(this);

	}

	/**
	 * Sets up scripting, storage, caching, client callbacks, the JavaScript bridge and the
	 * scroll-driven title; it must run after initViews because it uses webView, loadView and
	 * titleLayout.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void configureWebView() {
		WebSettings settings = webView.getSettings();
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setJavaScriptEnabled(true);
		settings.setAppCacheEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setDomStorageEnabled(true);
		// netMode 0 prefers cached content and falls back to the network; any other mode uses the
		// default cache policy.
		if (AppConstants.netMode == 0) {
			settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		} else {
			settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		}
		// If free space, in the units getSDAvailableSize returns, is under 50, caching is switched
		// off and the mode chosen above is overridden; otherwise the app cache is capped at 50 *
		// 1024 * 1024 = 52,428,800 bytes.
		if (AppFileUtils.getSDAvailableSize(this) < 50) {
			settings.setAppCacheEnabled(false);
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		} else {
			settings.setAppCacheMaxSize(50 * 1024 * 1024);
		}
		// App cache and web databases share one directory.
		String dir = AppFileUtils.getWebViewFile().getAbsolutePath();
		settings.setAppCachePath(dir);
		settings.setDatabasePath(dir);
		webView.setBackgroundResource(R.color.transparent);
		// Only in night mode on API 11 and later is the web view switched to software rendering.
		if (!AppConstants.dayMode) {
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
		}
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		webView.setWebViewClient(new EarnWebViewClient());
		webView.setWebChromeClient(new EarnWebChromeClient());
		// Page scripts reach EarnJsInterface under the name mierDetailJS.
		webView.addJavascriptInterface(new EarnJsInterface(this), "mierDetailJS");
		// Retrying from the error page clears loadFailed and reloads the earn list URL.
		loadView.setErrorPageClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				loadEarnList();
			}
		});
		if (AppUtils.compareBuildSDk(9))
			webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// Returning true consumes every long press, so the web view's own long-press handling
		// never runs.
		webView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				return true;
			}
		});
		// The colour follows day or night mode; this one Drawable instance is then mutated by the
		// scroll listener on every scroll.
		Drawable drawable;
		if (AppConstants.dayMode) {
			drawable = getResources().getDrawable(R.color.title_bule_day);
		} else {
			drawable = getResources().getDrawable(R.color.title_bule_night);
		}
		applyTitleBackground(drawable);
	}

	/**
	 * Installs a scroll listener that uses the vertical offset directly as the title background
	 * alpha, since 255 is the largest Drawable alpha: at scrollY 100 the alpha is 100 and the
	 * title text stays hidden, while above 255 the background is fully opaque and the title text
	 * is shown. A null drawable leaves the title bar untouched.
	 */
	private void applyTitleBackground(final Drawable drawable) {
		if (drawable == null)
			return;
		webView.setScrollListener(new ScrollListener() {
			@Override
			public void onScroll(int scrollY) {
				if (scrollY > 255) {
					if (!titleOpaque) {
						drawable.setAlpha(255);
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
							titleLayout.setBackground(drawable);
						} else {
							titleLayout.setBackgroundDrawable(drawable);
						}
					}
					if (titleView != null && titleView.getVisibility() != View.VISIBLE) {
						titleView.setVisibility(View.VISIBLE);
					}
					titleOpaque = true;

				} else {
					// Clearing the flag makes the next pass above 255 reset the alpha to 255 and
					// reapply the background.
					titleOpaque = false;
					drawable.setAlpha(scrollY);
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
						titleLayout.setBackground(drawable);
					else
						titleLayout.setBackgroundDrawable(drawable);
					if (titleView != null && titleView.getVisibility() == View.VISIBLE) {
						titleView.setVisibility(View.INVISIBLE);
					}
				}

			}
		});
	}

	/**
	 * Clearing the flag first keeps an earlier failure from turning this load into an error page;
	 * the load view stays in its loading state until onPageFinished.
	 */
	private void loadEarnList() {
		loadFailed = false;
		loadView.showLoadPage();
		webView.loadUrl(ApiUrls.getEarnListUrl());
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (webView != null && AppUtils.compareBuildSDk(11))
			webView.onResume();
		// Once a page has loaded and the user is logged in, the page's updateMoney function is
		// called with the user id each time the screen resumes.
		if (pageLoaded && webView != null && AppApplication.getApp().isLogin()) {
			webView.loadUrl("javascript:" + "updateMoney('" + AppApplication.getApp().getUserIdString() + "')");
		}
	}

	/**
	 * Back first walks the web view history. With no history, if MainActivity is not in
	 * AppManager's activity stack, AppManager.finishActivity() is called and MainActivity is
	 * started; otherwise normal back handling runs.
	 */
	@Override
	public void onBackPressed() {
		loadFailed = false;
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else if (!AppManager.getAppManager().isHaveActivity(MainActivity.class)) {
			Intent intent = new Intent(this, MainActivity.class);
			AppManager.getAppManager().finishActivity();
			startActivity(intent);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (webView != null && AppUtils.compareBuildSDk(11))
			webView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			// Replaces the page with an empty document once the activity is destroyed.
			webView.loadDataWithBaseURL(null, "", null, "UTF-8", null);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.page_head_right:
			startActivity(new Intent(EarnListActivity.this, WeizNewSoldierActivity.class));
			break;
		}

	}

	/**
	 * Returning true from shouldOverrideUrlLoading stops the web view from following links by
	 * itself, which is why handleUrl loads same-host links explicitly.
	 */
	private class EarnWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			handleUrl(view, url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			pageLoaded = true;
			// loadFailed, set by onReceivedError during this load, chooses between revealing the
			// content and showing the error page.
			if (!loadFailed) {
				// Posting defers the switch until after this callback returns, on the web view's
				// message queue.
				webView.post(new Runnable() {

					@Override
					public void run() {
						loadView.showSuccess();
						webView.setVisibility(View.VISIBLE);
					}
				});

			} else {
				loadView.showErrorPage();
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			loadFailed = true;
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	}

	private void handleUrl(WebView view, String url) {
		if (TextUtils.isEmpty(url))
			return;
		if (url.startsWith("mierearndetail://earnlist")) {
			Uri uri = Uri.parse(url);
			String newUri = uri.getQueryParameter("url");
			String title = StringUtils.decodeUrlString("title", url);
			int type = StringUtils.toInt(uri.getQueryParameter("type"), 1);
			Intent intent = new Intent(this, EarnDetailActivity.class);
			intent.putExtra("url", newUri);
			intent.putExtra("title", title);
			intent.putExtra("type", type);
			startActivity(intent);
		} else if (url.startsWith("mierearndetail://earnprofit")) {
			openProfit();
		} else if (url.startsWith("mierearndetail://earncash")) {
			openCash();
		} else if (url.startsWith("mierearndetail://earnrule")) {
			openNewSoldier();
		} else if (!url.startsWith("mierearndetail://fristpage") && !url.startsWith("mierearndetail")) {
			// any other app-scheme link is ignored; plain links on the earn list host load in place, others open outside
			String host = Uri.parse(url).getHost();
			// Hosts are compared case-insensitively with the earn list URL's host; a URL with no
			// host, such as a mailto link, takes the external branch.
			if (host != null && host.equalsIgnoreCase(Uri.parse(ApiUrls.getEarnListUrl()).getHost())) {
				view.loadUrl(url);
			} else {
				// If no app can handle the link, the exception is caught and nothing happens.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
				}
			}
		}

	}

	/**
	 * Object exposed to page scripts; script calls do not arrive on the UI thread, which is why
	 * reflushView posts its work to it.
	 */
	public class EarnJsInterface {
		private Context context;

		public EarnJsInterface(Context context) {
			this.context = context;
		}

		public void setData(String content) {

		}

		@JavascriptInterface
		public String getConfig(String content) {
			setData(content);
			DetailConfig config = new DetailConfig();
			config.fontSize = AppConstants.fontSize +"";
			if (AppConstants.netMode == 1)
				config.netState = "0";
			else {
				config.netState = "1";
			}
			if (AppConstants.dayMode)
				config.nightMode = "0";
			else {
				config.nightMode = "1";
			}
			if (HttpClient2.isLoadImage())
				config.imgShow = "0";
			else {
				config.imgShow = "1";
			}
			if (AppApplication.getApp().isLogin()) {
				config.userId = AppApplication.getApp().getUserIdString();
				config.nickName = AppApplication.getApp().getUserInfo().getNickname();
			} else {
				config.userId = "0";
				config.nickName = "";
			}
			if (AppApplication.getApp().isPhone()) {
				config.isBDPhone = "0";
			} else {
				config.isBDPhone = "1";
			}
			config.device_uuid = AppUtils.getIdentification();
			// Device model and Android release joined by a comma, as MODEL,RELEASE.
			config.os_version = Build.MODEL + "," + Build.VERSION.RELEASE;
			config.app_version = AppUtils.getVersionName();
			config.plat = "android";
			config.proct = "mierapp";
			config.versioncode = AppUtils.getVersionCode() + "";
			config.apiCode = "7";
			return JSONObject.toJSONString(config);
		}

		@JavascriptInterface
		public void reflushView() {
			EarnListActivity.this.runOnUiThread(new Runnable() {
				public void run() {
					if (webView != null) {
						if (AppUtils.compareBuildSDk(11)) {
							webView.onResume();
						}
					}
				}
			});

		}
	}

	private class EarnWebChromeClient extends WebChromeClient {

		@Override
		public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			super.onReachedMaxAppCacheSize(spaceNeeded, totalUsedQuota, quotaUpdater);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {

			return super.onJsConfirm(view, url, message, result);
		}

	}

	/**
	 * Opens the profit screen for a logged-in user and otherwise starts login; openCash applies
	 * the same rule to the cash screen.
	 */
	private void openProfit() {
		if (AppApplication.getApp().isLogin()) {
			startActivity(new Intent(EarnListActivity.this, WeizProfitActivity.class));
		} else {
			promptLogin();
		}
	}

	private void openNewSoldier() {
		startActivity(new Intent(EarnListActivity.this, WeizNewSoldierActivity.class));
	}

	private void openCash() {
		if (AppApplication.getApp().isLogin()) {
			startActivity(new Intent(EarnListActivity.this, WeizCashActivity.class));
		} else {
			promptLogin();
		}

	}

	/**
	 * Starts login through LoginManager with true as its second argument; on success the callback
	 * only calls isFlush on the returned UserInfo.
	 */
	private void promptLogin() {
		LoginManager.getInstence().login(EarnListActivity.this, true, new LoginCallback() {

			@Override
			public void onLoginSuccess(UserInfo info) {
				info.isFlush();
			}
		});
	}

}
