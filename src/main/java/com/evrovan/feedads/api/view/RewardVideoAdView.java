/*
 * Shows a reward video ad by delegating rendering to an AdRenderer. The AdBaseView hooks supply
 * the context through setContext and then build the renderer in initAdView, which binds the first
 * ad info of the response and adds the renderer's view as a child. Render failure or ad close ends
 * the hosting activity. Video controls, destroy and listener setup all forward to the renderer and
 * therefore need initAdView to have run first.
 */
package com.evrovan.feedads.api.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;

import com.evrovan.feedads.api.RewardVideoAdViewListener;
import com.evrovan.feedads.api.render.AdRenderer;
import com.evrovan.feedads.api.render.callback.AdRenderCallback;
import com.evrovan.feedads.api.opensdk.SGAdError;
import com.evrovan.feedads.common.AdBaseView;
import com.evrovan.feedads.error.AdErrorCode;

public class RewardVideoAdView extends AdBaseView {

    public final static int MODE_NONE = 0;
    public final static int MODE_ALTERNATE = 1;

    /**
     * Set only by setContext; initAdView passes it to the renderer, which gets null if setContext
     * has not run.
     */
    private Context context;
    private AdRenderer adRenderer;
    private RewardVideoAdViewListener listener;

    public RewardVideoAdView(@NonNull Context context) {
        super(context);
    }

    public RewardVideoAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RewardVideoAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RewardVideoAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @SuppressLint("ResourceType")
    @Override
    protected void setContext(Context c) {
        context = c;
    }

    @Override
    protected void initAdView() {
        adRenderer = new AdRenderer(context, this);
        // Both callbacks cast activityContext to Activity, so the ad must be hosted by an Activity
        // or the cast throws.
        adRenderer.setRenderCallback(new AdRenderCallback() {
            @Override
            public void onRenderFailed() {
                // Reports ADDRAWERROR with its code and message before closing the ad and
                // finishing the activity.
                notifyError(new SGAdError(AdErrorCode.ADDRAWERROR.code, AdErrorCode.ADDRAWERROR.message));
                closeAd();
                ((Activity) activityContext).finish();
            }

            @Override
            public void onAdClosed() {
                closeAd();
                ((Activity) activityContext).finish();
            }
        });
        // Only the first ad info is rendered; an empty list makes get(0) throw.
        adRenderer.bindAdInfo(adResponse.getAdInfos().get(0));
        addView(adRenderer.adView);
    }

    @Override
    public void destroy() {
        adRenderer.destroy();
    }

    /**
     * This and the other video controls only forward to the renderer, which is null until
     * initAdView runs.
     */
    public void pauseVideo() {
        adRenderer.pauseVideo();
    }

    public void resumeVideo() {
        adRenderer.resumeVideo();
    }

    public void playVideo() {
        adRenderer.playVideo();
    }

    public void stopVideo() {
        adRenderer.stopVideo();
    }

    public void setAdViewListener(RewardVideoAdViewListener listener) {
        this.listener = listener;
        // The listener is handed straight to the renderer, so this needs initAdView to have
        // created it.
        adRenderer.setAdViewListener(this.listener);
    }
}
