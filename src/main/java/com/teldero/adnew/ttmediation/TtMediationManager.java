package com.teldero.adnew.ttmediation;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;

/**
 * Keeps the mediation splash ad across the splash and main screens, for its minimized window.
 */
public class TtMediationManager {

    private static TtMediationManager instance;
    private GMSplashAd splashAd;
    private boolean supportSplashMinWindow;

    public static synchronized TtMediationManager getInstance() {
        if (instance == null) {
            instance = new TtMediationManager();
        }
        return instance;
    }

    public GMSplashAd getSplashAd() {
        return splashAd;
    }

    public void setSupportSplashMinWindow(boolean supportSplashMinWindow) {
        this.supportSplashMinWindow = supportSplashMinWindow;
    }

    /**
     * Adds the small window for the splash ad in the lower right third of decorView. Null when
     * the minimized window is off or no splash ad is kept.
     */
    public View showMinWindowInTwoActivity(ViewGroup decorView, ViewGroup contentView, AnimationCallback callback) {
        if (!supportSplashMinWindow || splashAd == null || decorView == null || contentView == null) {
            return null;
        }
        FrameLayout window = new FrameLayout(decorView.getContext());
        decorView.addView(window, new FrameLayout.LayoutParams(decorView.getWidth() / 3, decorView.getHeight() / 3, Gravity.BOTTOM | Gravity.END));
        if (callback != null) {
            callback.animationStart(0);
            callback.animationEnd();
        }
        return window;
    }

    public void clearSplashStaticData() {
        splashAd = null;
    }

    public interface AnimationCallback {
        void animationStart(int animationTime);

        void animationEnd();
    }
}
