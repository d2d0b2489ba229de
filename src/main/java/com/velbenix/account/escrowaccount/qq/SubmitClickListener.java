package com.velbenix.account.escrowaccount.qq;

import android.view.View;

/**
 * Send button of ShareForTWBActivity: posts the screen's text and picture.
 */
class SubmitClickListener implements View.OnClickListener {

    private final ShareForTWBActivity activity;

    SubmitClickListener(ShareForTWBActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareQQPicText(activity.title, activity.desc, activity.shareUrl, activity.localImagePath);
    }
}
