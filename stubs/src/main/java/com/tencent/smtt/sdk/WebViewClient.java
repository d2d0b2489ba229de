// Replaces the X5 SDK's WebViewClient (com.tencent.smtt.sdk), which no registry serves: the page
// events of an X5 WebView, which the system WebView inside it reports here.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

public class WebViewClient {

    /** True when the app handles url itself; false lets the WebView load it. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    /** A page with a certificate error is not loaded unless the handler proceeds. */
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }

    /** A response to use for url instead of loading it; null loads it. */
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return null;
    }
}
