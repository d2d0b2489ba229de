// Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk): the caller's dislike callbacks.
package com.bytedance.msdk.api.v2;

public interface GMDislikeCallback {

    void onSelected(int position, String value);

    void onCancel();

    void onRefuse();

    void onShow();
}
