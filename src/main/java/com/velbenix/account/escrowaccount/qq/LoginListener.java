package com.velbenix.account.escrowaccount.qq;

import android.os.Message;

import com.tencent.tauth.UiError;

/**
 * QQ login of ShareForTWBActivity: hands the result to the screen's handler, what 1 with the JSON
 * response, what 0 for failure or cancel.
 */
class LoginListener implements com.tencent.tauth.IUiListener {

    private final ShareForTWBActivity activity;

    LoginListener(ShareForTWBActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object o) {
        Message.obtain(activity.handler, 1, o).sendToTarget();
    }

    @Override
    public void onError(UiError uiError) {
        activity.handler.sendEmptyMessage(0);
    }

    @Override
    public void onCancel() {
        activity.handler.sendEmptyMessage(0);
    }
}
