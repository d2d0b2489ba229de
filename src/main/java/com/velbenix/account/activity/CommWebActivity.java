/*
 * Opens a web page, named by the intent's "url" extra, in a WebView inside a screen with a title
 * bar and back and close buttons. JavaScript and DOM storage are enabled, app cache and database
 * storage are off, and zoom is disabled. The bar title follows each loaded page's title. The back
 * button and the back key both step back through WebView history and leave the screen only at the
 * first page. The WebView is paused and resumed with the activity.
 */
package com.velbenix.account.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.velbenix.account.R;

public class CommWebActivity extends Activity implements View.OnClickListener{

	/**
	 * Null when the intent has no extras; read once in initViews and loaded once in initWebView.
	 */
	private String url;
	private TextView titleView;
    private ImageView backButton, closeButton;
    private WebView webView;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_web);
		initViews();
	}
	
	private void initViews(){
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			url = bundle.getString("url");
		}

		LogUtils.e("yang", "-->"+ url);

		titleView = (TextView)findViewById(R.id.page_head_title);
		backButton = (ImageView)findViewById(R.id.imageView_back);
		closeButton = (ImageView)findViewById(R.id.imageView_close);
		webView = (WebView)findViewById(R.id.webView);
		initWebView();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView(){	
		
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setAppCacheEnabled(false);
		settings.setDatabaseEnabled(false);
		settings.setDomStorageEnabled(true);
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		webView.setWebViewClient(new MyWebViewClient());
		webView.setWebChromeClient(new MyWebChromeClient());
		// Passing false drops only the in-memory cache and keeps disk files before the first load.
		webView.clearCache(false);
		webView.loadUrl(url);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Steps back while WebView history remains and finishes the activity only from the first
		// page.
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webView.canGoBack()) {					 
					webView.goBack();// goBack()表示返回WebView的上一页面  
				}else {
					finish();
				}
			}
		});
	}
	


    /**
     * WebViewClient
     */
    private class MyWebViewClient extends WebViewClient {

        /**
         * Returning true for every url stops the WebView from following link navigations. Pages
         * load only through loadUrl and history moves.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    /**
     * WebChromeClient
     */
    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
            super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The bar title is replaced each time a page reports its document title.
            super.onReceivedTitle(view, title);
            titleView.setText(title);
        }

    }




	
	/**
	 * Removes all cookies, clears history and form data, and deletes WebView's database files.
	 * Unlike the call in initWebView, it also clears disk cache.
	 */
	public void clearCache() {
	    // 清除cookie
		CookieManager cm = CookieManager.getInstance();
	    cm.removeAllCookie();
	    CookieSyncManager.getInstance().sync();
	    // 清除缓存
		webView.clearCache(true);
		webView.clearHistory();
        webView.clearFormData();
	    // 在启用数据库的页面中，清除数据
	    deleteDatabase("WebView.db");
	    deleteDatabase("WebViewCache.db");
	}		

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the back button: the key is consumed while history remains, and otherwise it
        // goes to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && getIntent() != null) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the activity's pause, and in onResume its resume, to the WebView.
        if (webView != null) {

            webView.onPause();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();

        }
    }

	@Override
	public void onClick(View v) {

	}
}
