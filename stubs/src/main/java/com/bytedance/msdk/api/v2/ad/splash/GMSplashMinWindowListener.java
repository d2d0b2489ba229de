// Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk): the caller's splash mini-window callbacks.
package com.bytedance.msdk.api.v2.ad.splash;

public interface GMSplashMinWindowListener {

    void onMinWindowStart();

    void onMinWindowPlayFinish();
}
