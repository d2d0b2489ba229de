/*
 * Initialises the ByteDance mediation SDK once per process, guarded by a static flag, with an app
 * id read from the app config file and fixed Pangle options.
 */
package com.teldero.adnew;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPangleOption;
import com.teldero.app.AppApplication;

 public class AdSdkInit {

    private static boolean initialized = false;


    public static void init(Context context) {
        initSdk(context);
    }

    private static void initSdk(Context context) {
        if (initialized) {
            return;
        }
        // The flag is set only after initialize returns, so if initialize throws, the next init
        // call tries again.
        GMMediationAdSdk.initialize(context, buildConfig(context));
        initialized = true;
    }

    private static GMAdConfig buildConfig(Context context) {
        String appid = "YOUR_GM_APP_ID";
        // An exception while reading the config, or an empty value checked below, leaves the
        // placeholder app id in use.
        try{
            appid = AppApplication.getApp().getAppConfigFile().getString("jh_key", "YOUR_GM_APP_ID");
        }catch (Exception e){
        }
        if(TextUtils.isEmpty(appid)){
            appid="YOUR_GM_APP_ID";
        }
        return new GMAdConfig.Builder()
                .setAppId(appid)
                .setAppName("示例资讯")
                .setOpenAdnTest(false)
                .setDebug(false)
                .setPangleOption(new GMPangleOption.Builder()
                        .setIsUseTextureView(true)
                        .setTitleBarTheme(1)
                        .setAllowShowNotify(true)
                        .setAllowShowPageWhenScreenLock(true)
                        .setDirectDownloadNetworkType(4)
                        .setNeedClearTaskReset()
                        .build())
                .build();
    }
}
