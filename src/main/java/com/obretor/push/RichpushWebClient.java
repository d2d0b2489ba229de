package com.obretor.push;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The rich push web page's client: links open in the same view. */
class RichpushWebClient extends WebViewClient {

    RichpushWebClient(RichpushActivityImpl page) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
