/*
 * Shows a fixed help page in a WebView, with a load view on top that shows loading, error or
 * success. The WebViewClient records errors in loadFailed as they arrive. onPageFinished reads
 * that flag to show either the error page or the WebView. Tapping the error page clears the flag
 * and reloads the same URL.
 */
package com.teldero.view.earn.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.customview.LoadView;

public class WeizNewSoldierActivity extends BaseActivity implements View.OnClickListener {
	private WebView webView;
	private LoadView loadView;
	/**
	 * Set by onReceivedError and cleared only by a retry click, so one error makes every later
	 * finished page show the error view until the user retries.
	 */
	private boolean loadFailed;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weiz_new_soldier);
	}

	@Override protected void initContentViews() {
		setTitleText("如何赚钱");
		webView = (WebView) findViewById(R.id.weiz_new_soldier_webview);
		loadView = (LoadView) findViewById(R.id.weiz_new_soldier_loadview);
		loadView.setErrorPageClickListener(this);
		loadView.showLoadPage();
		initWebView();
	}

	private void initWebView() {

		WebSettings setting = webView.getSettings();
		setting.setJavaScriptEnabled(true);          //开启JavaScript支持
		setting.setPluginState(WebSettings.PluginState.ON);//开启插件
		setting.setAllowFileAccess(true);//允许访问文件
		setting.setDefaultTextEncodingName("UTF-8");//设置编码
		setting.setAppCacheEnabled(true);//开启缓存
		setting.setDomStorageEnabled(true);//设置支持 Dom Storage 功能。

		// The same settings object is fetched again, and this block repeats several settings from
		// the first group alongside new ones.
		WebSettings webSettings = webView.getSettings();
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Enable JavaScript
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAppCacheEnabled(true);// 启动缓存
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);// 默认缓存
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		// A client is set so links open inside this WebView. shouldOverrideUrlLoading defers to
		// the default behavior.
		webView.setWebViewClient(new SoldierWebViewClient());//避免webview自动调用系统默认浏览器
		webView.loadUrl("http://wap.newsportal.example/share/traincamp.html");
	}

	@Override public void onClick(View v) {
		// Cleared before reloading, so the next onPageFinished reflects only this attempt.
		loadFailed = false;
		loadView.showLoadPage();
		webView.loadUrl("http://wap.newsportal.example/share/traincamp.html");
	}

	class SoldierWebViewClient extends WebViewClient {
		@Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Every page start, including links followed inside the page, brings the loading page
			// back.
			loadView.showLoadPage();
		}

		@Override public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			loadFailed = true;
		}

		@Override public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (loadFailed) {
				loadView.showErrorPage();
			} else {
				loadView.showSuccess();
				// The WebView is made visible only after a load finishes without error.
				webView.setVisibility(View.VISIBLE);
			}
		}
	}
}
