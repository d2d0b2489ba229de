/*
 * Hosts an X5 WebView that loads the URL from the "url" extra, titled as bank card payment or as
 * customer service depending on the "extend_type" extra. onCreate sets the title and layout,
 * configures settings, then calls loadPageUrl. The loadError flag, cleared on each load and set by
 * onReceivedError, stops onPageFinished from replacing the error page with content. Every link
 * goes through handleUrl, which turns a payment-result link into an activity result, passes
 * non-http schemes to the system and loads http links in place. The back key and title back button
 * step through web history before closing.
 */
package com.teldero.view.earn.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.config.AppConstants;
import com.teldero.customview.LoadView;
import com.teldero.customview.X5Webview;
import com.teldero.utils.AppFileUtils;
import com.teldero.utils.AppUtils;
import com.teldero.view.shop.activity.ShoppingOnLinePayActivity;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class X5WebViewActivity extends BaseActivity {

	private X5Webview webView;
	private LoadView loadView;
	private String url;
	private boolean loadError;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_x5_web_view);
		setupViews();

		Intent	intent	= getIntent();
		if (intent != null) {
			String extend_type = intent.getStringExtra("extend_type");
			// Only the payment case keeps the layout's own WebView sizing; the other cases stretch
			// it to fill the parent.
			if ("is_carpay".equals(extend_type)) {
				setTitleText("银行卡支付");
			}else {
				setTitleText("联系客服");
				RelativeLayout.LayoutParams	params	= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				webView.setLayoutParams(params);
			}
			
		}else {
			setTitleText("联系客服");
			RelativeLayout.LayoutParams	params	= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			webView.setLayoutParams(params);
		}

		initWebSettings();
		loadPageUrl();
	}

	private void loadPageUrl() {
		// Read from the Intent on each call, so the error-page retry reloads the same URL;
		// loadError is cleared first so an earlier failure does not hide a successful page.
		url = getIntent().getStringExtra("url");
		loadError = false;
		webView.loadUrl(url);
	}

	private void setupViews() {
		loadView = (LoadView) findViewById(R.id.loadView);
		// Loading page stays until onPageFinished or onReceivedError replaces it.
		loadView.showLoadPage();
		
		webView = (X5Webview) findViewById(R.id.x5Webview);
		showCloseBtn();
		loadView.setErrorPageClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadPageUrl();
			}
		});
	}

	@SuppressLint("SetJavaScriptEnabled")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private void initWebSettings() {
		WebSettings settings = webView.getSettings();

		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setJavaScriptEnabled(true);

		settings.setAppCacheEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setDomStorageEnabled(true);

		// webCacheSetting 0 prefers cached content and any other value uses the default policy;
		// the free-space check below can override both.
		if (AppConstants.webCacheSetting == 0) {
			settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		} else {
			settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		}

		// Below 50 in the units getSDAvailableSize returns, the app cache is turned off and
		// nothing is cached; otherwise the cache cap is 1024*1024*50 = 52,428,800 bytes.
		if (AppFileUtils.getSDAvailableSize(this) < 50) {
			settings.setAppCacheEnabled(false);
			settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		} else {
			settings.setAppCacheMaxSize(1024 * 1024 * 50);
		}

		// App cache and databases share one directory.
		String appCachePath = AppFileUtils.getWebViewFile().getAbsolutePath();
		settings.setAppCachePath(appCachePath);
		settings.setDatabasePath(appCachePath);
		webView.setBackgroundResource(R.color.transparent);

		// Software layer only when hardware layers are switched off and the API level is 11 or
		// higher, where setLayerType exists.
		if ((!AppConstants.useHardwareLayer) && (Build.VERSION.SDK_INT >= 11))
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		// 关闭缩放
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);

		webView.setWebViewClient(new X5WebViewClient());
		webView.setWebChromeClient(new X5ChromeClient());

		if (AppUtils.compareBuildSDk(9)) {
			// 2 is View.OVER_SCROLL_NEVER, so no over-scroll effect is drawn.
			webView.setOverScrollMode(2);
		}
		// 禁止复制功能
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long press, so the text selection menu never opens.
				return true;
			}
		});
	}

	/**
	 * Each override only delegates to the superclass, so JS dialogs and cache-quota requests keep
	 * the default behaviour.
	 */
	private class X5ChromeClient extends WebChromeClient {

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,JsResult result) {
			return super.onJsConfirm(view, url, message, result);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public void onReachedMaxAppCacheSize(long spaceNeeded,long quota, WebStorage.QuotaUpdater quotaUpdater) {
			super.onReachedMaxAppCacheSize(spaceNeeded, quota, quotaUpdater);
		}
		
		
	}

	private class X5WebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			X5WebViewActivity.this.handleUrl(view, url);
			
			// Returning true means the WebView never follows a link by itself; handleUrl decides,
			// and for http links calls loadUrl directly.
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// onPageFinished also fires after a failed load, so the flag keeps the error page
			// visible.
			if (!loadError) {
				loadView.showSuccess();
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Stays set until loadPageUrl runs again.
			loadError = true;
			loadView.showErrorPage();
		}
	}

	// 对url进行处理
	private void handleUrl(WebView view, String	url) {
		if (TextUtils.isEmpty(url)) {
			return;
		} else {
			// A payment-result link carrying a result query value hands that value to the starting
			// activity with RESULT_OK, then onBackPressed leaves this screen; the target class in
			// the Intent does not decide where the result goes.
			if (url.startsWith("mierpay://result?")) {// 使用银行卡支付的返回
				// 从 result 参数获取支付结果
				Uri	parse	= Uri.parse(url);
				
				String	queryParameter	= parse.getQueryParameter("result");

				Intent	intent	= new Intent(this, ShoppingOnLinePayActivity.class);
				intent.putExtra("result", queryParameter);
				
				setResult(RESULT_OK, intent);
				
				onBackPressed();

			} else if(!url.startsWith("http")) {
				// 非http链接交给系统处理
				Intent intent=new Intent();
				// Other schemes are sent out as ACTION_VIEW; if no app can handle them,
				// startActivity throws and the exception is only printed.
				intent.setAction("android.intent.action.VIEW");
				Uri data	= Uri.parse(url);
                intent.setData(data);
                try {
                	this.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else {
				// Both http and https match the "http" prefix and load inside this WebView.
				view.loadUrl(url);
			}
		}

	}

	@Override
	public void doBack(View v) {
		// The title back button first walks back through web history and falls through to the base
		// behaviour only when there is none.
		if(getIntent()!=null&&webView!=null&&webView.canGoBack()){
			webView.goBack();
		}else{
			super.doBack(v);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consume the back key while web history remains; otherwise default handling closes the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK &&getIntent()!=null&&webView!=null&&webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
