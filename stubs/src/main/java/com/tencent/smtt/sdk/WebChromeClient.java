// Replaces the X5 SDK's WebChromeClient (com.tencent.smtt.sdk), which no registry serves: the browser
// events of an X5 WebView (progress, title, JavaScript dialogs, fullscreen video), which the system
// WebView inside it reports here.
package com.tencent.smtt.sdk;

import android.view.View;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;

public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    /** True when the app shows the alert itself; false lets the WebView show it. */
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return false;
    }

    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
    }

    public void onHideCustomView() {
    }

    /** The view shown while a fullscreen video loads; null lets the WebView use its own. */
    public View getVideoLoadingProgressView() {
        return null;
    }

    /**
     * The platform WebView has no application cache any more and never asks; a page that did would
     * keep its quota.
     */
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        quotaUpdater.updateQuota(quota);
    }
}
