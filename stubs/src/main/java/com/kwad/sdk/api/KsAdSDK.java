// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): init keeps the config; the loader it gives loads no ad: every load answers onError on the
// main thread.
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class KsAdSDK {

    private static SdkConfig config;

    private static final KsLoadManager loadManager = new KsLoadManager() {
        @Override
        public void loadNativeAd(KsScene scene, final NativeAdListener listener) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(-1, "no ad: ad service not available");
                }
            });
        }
    };

    public static boolean init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
        return true;
    }

    public static KsLoadManager getLoadManager() {
        return loadManager;
    }
}
