// Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk): a loaded native ad (this stand-in never loads one).
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;
import android.view.View;

import com.bytedance.msdk.api.nativeAd.TTNativeExpressAdListener;
import com.bytedance.msdk.api.v2.GMDislikeCallback;

public interface GMNativeAd {

    void setNativeAdListener(TTNativeExpressAdListener listener);

    void render();

    View getExpressView();

    boolean hasDislike();

    void setDislikeCallback(Activity activity, GMDislikeCallback callback);

    void destroy();
}
