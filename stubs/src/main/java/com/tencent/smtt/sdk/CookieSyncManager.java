// Replaces the X5 SDK's CookieSyncManager (com.tencent.smtt.sdk), which no registry serves: writes the
// WebView's cookies to storage through android.webkit.CookieManager.flush().
package com.tencent.smtt.sdk;

public class CookieSyncManager {
    private static final CookieSyncManager sInstance = new CookieSyncManager();

    private CookieSyncManager() {
    }

    public static CookieSyncManager getInstance() {
        return sInstance;
    }

    public void sync() {
        android.webkit.CookieManager.getInstance().flush();
    }
}
