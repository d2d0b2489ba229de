// Stand-in for the Baidu Mobads ad SDK (com.baidu.mobads.sdk.api): the caller's video ad callbacks.
package com.baidu.mobads.sdk.api;

public interface INativeVideoListener {

    void onRenderingStart();

    void onCompletion();

    void onPause();

    void onResume();

    void onError();
}
