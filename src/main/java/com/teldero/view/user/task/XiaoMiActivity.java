/*
 * Loads a page for the current user's id into a WebView with JavaScript enabled and switches a
 * LoadView between its loading, success and error states. onReceivedError sets the loadError flag,
 * which onPageFinished reads to choose the error page; tapping the error page clears the flag and
 * reloads the same URL. Leaving through onBackPressed sets result code 100 before finishing.
 */
package com.teldero.view.user.task;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.UserInfo;
import com.teldero.config.ApiUrls;
import com.teldero.customview.LoadView;

public class XiaoMiActivity extends BaseActivity implements View.OnClickListener {

	private WebView webView;
	private UserInfo userInfo;
	/**
	 * Set in onReceivedError and read in onPageFinished; it stays true until the error page is
	 * tapped, so every page finished before then shows the error page.
	 */
	private boolean loadError;
	private LoadView loadView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_draw);
		View back = findViewById(android.R.id.button1);
		loadView = (LoadView) findViewById(R.id.loadView);
		back.setOnClickListener(this);
		loadView.setErrorPageClickListener(this);
		userInfo = AppApplication.getApp().getUserInfo();
		// Without a user the activity closes at once, before the WebView is looked up, so webView
		// stays null.
		if (userInfo == null) {
			onBackPressed();
			return;
		}
		webView = (WebView) findViewById(android.R.id.widget_frame);
		initWebView();
		// The URL is drawMiUrl with the user id appended; the error page reload builds the same
		// URL.
		webView.loadUrl(ApiUrls.drawMiUrl + userInfo.getId());

	}

	private void initWebView() {
		WebSettings setting = webView.getSettings();
		setting.setJavaScriptEnabled(true);
		webView.setBackgroundResource(R.color.transparent);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				loadView.showLoadPage();
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The WebView is made visible only when no error was recorded.
				if (!loadError) {
					loadView.showSuccess();
					webView.setVisibility(View.VISIBLE);
				} else {
					loadView.showErrorPage();
				}
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				loadError = true;
				super.onReceivedError(view, errorCode, description, failingUrl);
			}



		});
	}

	@Override
	public void onBackPressed() {
		// Result code 100 is returned with an intent targeting FightCenterActivity as its data.
		setResult(
				100,
				new Intent(this, FightCenterActivity.class));
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.error_page:
			loadError = false;
			webView.loadUrl(ApiUrls.drawMiUrl + userInfo.getId());
			break;
		case android.R.id.button1:
			onBackPressed();
			break;
		}
	}
}
