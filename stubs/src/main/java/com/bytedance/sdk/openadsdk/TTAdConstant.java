// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): the constants the app passes.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {

    public static final int TITLE_BAR_THEME_DARK = 1;
    public static final int NETWORK_STATE_WIFI = 4;
    public static final int DOWNLOAD_TYPE_POPUP = 1;
}
