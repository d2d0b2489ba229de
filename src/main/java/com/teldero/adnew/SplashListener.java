/*
 * Callback contract for a splash ad that can come from FSSplashAD or the mediation GMSplashAd,
 * with click, failure, display, dismiss and skip events.
 */
package com.teldero.adnew;

import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.milavia.xm.ad.fsadview.FSSplashAD;

public abstract class SplashListener {
    public abstract void onADClicked();

    public abstract void onADFail(String msg);

    public abstract void onADPresent(boolean presented);

    public abstract void onAdDismiss();

    public abstract void onAdSkip();

    public abstract void onCreate(FSSplashAD splashAd);

    public abstract void onTTMediationSplashAdLoadSuccess(GMSplashAd splashAd);

    public abstract void onTTMediationSplashAdLoadSuccessAfter();
}
