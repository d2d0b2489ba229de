/*
 * Hosts a WebView with JavaScript enabled that loads ApiUrls.drawIndexUrl, formatted with the
 * user's id when user info exists and used as it stands otherwise. A LoadView overlay shows the
 * loading page at each page start, then the success or error page at finish, depending on the
 * loadError flag that onReceivedError sets. Tapping the error page clears the flag and reloads the
 * same URL; the close button and back both finish with result code 100.
 */
package com.teldero.view.user.task;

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

/**
 * 网页界面，按用户id加载地址
 */
public class LockDrawActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Set by onReceivedError and read in onPageFinished; it is cleared only when the error page is
	 * clicked.
	 */
	private boolean loadError;
	private LoadView loadView;
	private UserInfo userInfo;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_draw);
		View closePage = findViewById(android.R.id.button1);
		loadView = (LoadView) findViewById(R.id.loadView);
		closePage.setOnClickListener(this);
		loadView.setErrorPageClickListener(this);
		userInfo = AppApplication.getApp().getUserInfo();
		webView = (WebView) findViewById(android.R.id.widget_frame);
		setupWebView();
		if (userInfo != null)
		{
			String id = userInfo.getId();
			// drawIndexUrl serves as a String.format pattern that takes the user id.
			webView.loadUrl(String.format(ApiUrls.drawIndexUrl, id));
		}
		else
		{
			webView.loadUrl(ApiUrls.drawIndexUrl);
		}
	}

	private void setupWebView()
	{
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.setBackgroundResource(R.color.transparent);
		 // The loading page is shown before the first load starts, and onPageStarted shows it
		 // again for every later navigation.
		 loadView.showLoadPage();
		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) 
			{
				loadView.showLoadPage();
				super.onPageStarted(view, url, favicon);
			}
			@Override
			public void onPageFinished(WebView view, String url) 
			{
				if (loadError)
				{
					loadView.showErrorPage();
				}
				else
				{
					loadView.showSuccess();
					webView.setVisibility(View.VISIBLE);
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
	public void onBackPressed()
	{
		// Hands back the launching intent itself with result code 100.
		setResult(100, getIntent());
		super.onBackPressed();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case android.R.id.button1:
			onBackPressed();
			break;
		case R.id.error_page:
			// Cleared before the reload so onPageFinished can show success for the retry.
			loadError=false;
			if (userInfo != null)
			{
				String id = userInfo.getId();
				webView.loadUrl(String.format(ApiUrls.drawIndexUrl, id));
			}
			else
			{
				webView.loadUrl(ApiUrls.drawIndexUrl);
			}
			break;
		default:
			break;
		}
	}
}
