/*
 * Adapts the mediation express listener so that render success also reports the index given at
 * construction; render failure, show and click are ignored.
 */
package com.teldero.adnew.ttmediation;

import android.view.View;

import com.bytedance.msdk.api.nativeAd.TTNativeExpressAdListener;

public abstract class IndexedNativeExpressAdListener implements TTNativeExpressAdListener {
    private int index;

    public IndexedNativeExpressAdListener(int index) {
        this.index = index;
    }

    @Override
    public void onRenderFail(View view, String s, int i) {

    }

    @Override
    public void onRenderSuccess(float width, float height) {
        // Subclasses override onCustomRenderSuccess rather than onRenderSuccess to receive the
        // index.
        onCustomRenderSuccess(width, height, index);
    }

    public void onCustomRenderSuccess(float width, float height, int index) {
        //override method
    }

    @Override
    public void onAdShow() {

    }

    @Override
    public void onAdClick() {

    }
}
