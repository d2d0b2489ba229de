// Stand-in for the FS ad SDK (com.milavia.xm.ad): splash ad loader; it loads no ad: every load answers onADLoadedFail on the main thread.
package com.milavia.xm.ad.adloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.milavia.xm.ad.callback.FSSplashAdCallBack;

public class FSSplashAdLoader {

    public FSSplashAdLoader(Context context) {
    }

    public void loadAD(final String adId, final FSSplashAdCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onADLoadedFail(-1, "no ad: ad service not available (" + adId + ")");
            }
        });
    }
}
