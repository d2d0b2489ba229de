// Replaces the X5 SDK's CookieManager (com.tencent.smtt.sdk), which no registry serves: hands on to
// android.webkit.CookieManager.
package com.tencent.smtt.sdk;

public class CookieManager {
    private static final CookieManager sInstance = new CookieManager();

    private CookieManager() {
    }

    public static CookieManager getInstance() {
        return sInstance;
    }

    public void removeAllCookie() {
        android.webkit.CookieManager.getInstance().removeAllCookies(null);
    }
}
