// Stand-in for the Sogou feed ad SDK (com.evrovan.feedads): draws a reward video ad into its view; this stand-in draws none: binding an ad reports onRenderFailed.
package com.evrovan.feedads.api.render;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evrovan.feedads.api.RewardVideoAdViewListener;
import com.evrovan.feedads.api.render.callback.AdRenderCallback;
import com.evrovan.feedads.data.entity.response.AdInfo;

public class AdRenderer {

    public final FrameLayout adView;
    private AdRenderCallback renderCallback;

    public AdRenderer(Context context, ViewGroup host) {
        adView = new FrameLayout(context);
    }

    public void setRenderCallback(AdRenderCallback renderCallback) {
        this.renderCallback = renderCallback;
    }

    public void bindAdInfo(AdInfo adInfo) {
        if (renderCallback != null) {
            renderCallback.onRenderFailed();
        }
    }

    public void setAdViewListener(RewardVideoAdViewListener listener) {
    }

    public void playVideo() {
    }

    public void pauseVideo() {
    }

    public void resumeVideo() {
    }

    public void stopVideo() {
    }

    public void destroy() {
        adView.removeAllViews();
    }
}
