/*
 * Shows the video URL from the intent inside a WebView with JavaScript and plugins enabled,
 * instead of a native player. A Handler carries two messages: MSG_LOAD hides the spinner and
 * loading text once a page finishes, and MSG_CONTROL hides the title bar. Tapping the page toggles
 * the title bar. Pause and resume are forwarded to the WebView so media stops while the activity
 * is in the background.
 */
package com.teldero.view.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.base.BaseActivity;

/**
 * 视频access flash的类型，app自身无法解析，需要借助webview播放
 */
public class VideoWebActivity extends BaseActivity implements View.OnTouchListener {

	private WebView webView; // 网页
	private TextView loadingText; // 加载状态的文字
	private ProgressBar progressBar; // 加载的进度
	private TextView urlText; // 视频的url，
	private String videoUrl; // 需要闯如的URL值
	private Handler handler;
	/**
	 * MSG_LOAD hides the loading indicators and MSG_CONTROL hides the title bar.
	 */
	private static final int MSG_CONTROL = 1, MSG_LOAD = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videoweb);
		initViews();
		// Runs after initViews, because it loads videoUrl, which initViews reads from the intent.
		setupWebView();
	}

	private void setupWebView() {
		// 设置webView相关属性
		webView.getSettings().setJavaScriptEnabled(true); // 设置webview是否能够执行javascript
		/** 插件的开关，支持打开插件 */
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		/** 使用宽视口，不支持缩放 */
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setSupportZoom(false);
		/** 以概览模式加载页面 */
		webView.getSettings().setLoadWithOverviewMode(true);
		// Keeps every navigation inside this WebView, so page-finished events keep reaching the
		// handler.
		webView.setWebViewClient(new UrlWebViewClient()); // 让webview重定向
		webView.setVisibility(View.VISIBLE);
		webView.getSettings().setUseWideViewPort(true);
		webView.setWebChromeClient(new WebChromeClient());
		// 加载url地址
		webView.loadUrl(videoUrl);
	}

	private void initViews() {
		progressBar = (ProgressBar) findViewById(com.milavia.ad.R.id.progressBar1);
		loadingText = (TextView) findViewById(R.id.text_loading);
		// 头部控制试图
		titleLayout = (LinearLayout) findViewById(R.id.lin_title);
		urlText = (TextView) findViewById(R.id.text_url);
		webView = (WebView) findViewById(R.id.webview);
		// 设置webview的点击事件
		webView.setOnTouchListener(this);
		Intent intent = getIntent();
		if (intent == null)
			return;
		// Created before videoUrl is read, and used by both onTouch and UrlWebViewClient.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_LOAD:
					progressBar.setVisibility(View.GONE);
					loadingText.setVisibility(View.GONE);
					break;
				case MSG_CONTROL:
					titleLayout.setVisibility(View.GONE);
					break;

				default:
					break;
				}
			}
		};
		videoUrl = intent.getStringExtra("videoUrl");
		urlText.setText(videoUrl);
	}

	@Override
	protected void onPause() {
		// 停止加载flash视频
		webView.onPause(); // 会停止多媒体的播放
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}

	@Override
	protected void onDestroy() {
		// 清空页面
		webView.loadUrl("");
		super.onDestroy();
	}

	// 标题栏的布局
	private LinearLayout titleLayout;

	/**
	 * Returns false so the WebView still receives the touch and the page's player stays usable.
	 * Showing the bar replaces any pending hide with one due in 2 s.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// 点击切换标题栏的显示
			if (titleLayout.getVisibility() == View.VISIBLE) {
				titleLayout.setVisibility(View.GONE);
			} else {
				titleLayout.setVisibility(View.VISIBLE);
				// 两秒后隐藏主题栏
				handler.removeMessages(MSG_CONTROL);
				handler.sendEmptyMessageDelayed(MSG_CONTROL, 2000);
			}
			break;
		}
		return false;
	}

	private class UrlWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads the URL in this same WebView and returns true, so links never open outside the
			// activity.
			webView.loadUrl(url);
			return true;
		}

		// 页面加载完成后隐藏加载提示，并定时隐藏标题栏
		@Override
		public void onPageFinished(WebView view, String url) {
			// Hides the loading indicators at once and the title bar 5 s later. This runs again
			// for every page that finishes.
			handler.sendEmptyMessage(MSG_LOAD);
			handler.sendEmptyMessageDelayed(MSG_CONTROL, 5000);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
		}
	}

}
