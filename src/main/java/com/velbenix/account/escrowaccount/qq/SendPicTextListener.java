package com.velbenix.account.escrowaccount.qq;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.velbenix.account.ShareManager;
import com.velbenix.account.utils.DialogUtils;

/**
 * Result of ShareForTWBActivity's post: success marks the share done (finish reports it), failure
 * is reported to the share listener; either way the screen closes.
 */
class SendPicTextListener implements IUiListener {

    private final ShareForTWBActivity activity;

    SendPicTextListener(ShareForTWBActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object o) {
        activity.shareDone = true;
        DialogUtils.getInstance().dismissProgressDialog();
        activity.finish();
    }

    @Override
    public void onError(UiError uiError) {
        DialogUtils.getInstance().dismissProgressDialog();
        ShareManager.getInstance().getTwbShareListener().faild(5, "分享失败");
        activity.finish();
    }

    @Override
    public void onCancel() {
        DialogUtils.getInstance().dismissProgressDialog();
        activity.finish();
    }
}
