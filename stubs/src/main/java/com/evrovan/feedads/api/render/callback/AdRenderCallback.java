// Stand-in for the Sogou feed ad SDK (com.evrovan.feedads): what a renderer reports about its ad.
package com.evrovan.feedads.api.render.callback;

public interface AdRenderCallback {

    void onRenderFailed();

    void onAdClosed();
}
