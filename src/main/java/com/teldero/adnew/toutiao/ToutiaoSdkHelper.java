/*
 * Initializes the bytedance open ad SDK once, with an app id read from the app's config file. It
 * hands out the ad manager only after initialization has succeeded.
 */
package com.teldero.adnew.toutiao;

import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.teldero.app.AppApplication;

public class ToutiaoSdkHelper {

    /**
     * Returns null until initialization succeeds, so callers such as
     * ToutiaoNativeAdLoader.loadOneAd must handle a missing manager.
     */
    public static TTAdManager get() {
        if (TTAdSdk.isInitSuccess()) {
            return TTAdSdk.getAdManager();
        }
        return null;
    }

    public static void init(){
        initSdk();
    }

    /**
     * 初始化穿山甲sdk
     */
    private static void initSdk(){
        // Init is skipped when the SDK already reports success. Both callbacks are empty, so the
        // result of init is seen only through isInitSuccess in get.
        if(!TTAdSdk.isInitSuccess()){
            TTAdSdk.init(Utils.getApp().getApplicationContext(), buildConfig(), new TTAdSdk.InitCallback() {
                @Override
                public void success() {

                }

                @Override
                public void fail(int code, String msg) {

                }
            });
        }
    }

    private static TTAdConfig buildConfig() {
        String appId="YOUR_TOUTIAO_APP_ID";
        // The default app id is kept when reading the config throws or returns an empty value.
        try {
            appId=AppApplication.getApp().getAppConfigFile().getString("toutiao_key","YOUR_TOUTIAO_APP_ID");
        }catch (Exception e){

        }
        if(TextUtils.isEmpty(appId)){
            appId="YOUR_TOUTIAO_APP_ID";//默认
        }
        // Direct downloads are allowed only on Wi-Fi, and multi-process support is turned on.
        return  new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true) //使用TextureView控件播放视频
                .appName("每日资讯")
                .titleBarTheme(TTAdConstant.TITLE_BAR_THEME_DARK)//落地页主题
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(false)
                .directDownloadNetworkType(TTAdConstant.NETWORK_STATE_WIFI) //允许直接下载的网络状态集合
                .supportMultiProcess(true)//是否支持多进程
                .build();
    }
}
