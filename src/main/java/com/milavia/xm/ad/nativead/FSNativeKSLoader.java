/*
 * Loads KS native ads: each call initializes the KS SDK with the given app id and then requests
 * AD_NUM ads for the scene id parsed from adKey. Results go to the caller's listener, and a null
 * or empty list becomes error code 0.
 */
package com.milavia.xm.ad.nativead;

import android.content.Context;
import android.support.annotation.Nullable;

import com.milavia.xm.utils.FSLogcatUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.SdkConfig;

import java.util.List;

/**
 * Loads native ads from the KS SDK.
 */

public class FSNativeKSLoader {
    public static final String TAG = "FSNativeKSLoader------>";
    /**
     * One ad per request.
     */
    public static final int  AD_NUM = 1;
    public Context context;

    public FSNativeKSLoader(Context context) {
        this.context = context;
    }
    public void loadKsData(String sdkKey, String adKey, final KsLoadManager.NativeAdListener listener){
            // The SDK is initialized on every load, with notifications and debug switched on.
            KsAdSDK.init(context,new SdkConfig.Builder().appId(sdkKey).showNotification(true).debug(true).build());
            // adKey must parse as a decimal long; otherwise NumberFormatException is thrown before
            // any request is made.
            KsScene scene = new KsScene.Builder(Long.parseLong(adKey)).adNum(AD_NUM).build();
            KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
                @Override
                public void onError(int errorCode, String msg) {
                    FSLogcatUtils.e(TAG,"onNoAD onLoadFail reason:"+msg+"errorCode:"+errorCode);
                    listener.onError(errorCode, msg);
                }

                @Override
                public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
                    FSLogcatUtils.e(TAG,"onADLoaded onNativeLoad: " + (list != null ? list.size() : null));
                    // A null or empty list becomes an error, so the caller never receives an empty
                    // list.
                    if (list != null && list.size() > 0) {
                        listener.onNativeAdLoad(list);
                    } else {
                        listener.onError(0, "ks native ad list No. is 0");
                    }
                }
            });
    }
}
