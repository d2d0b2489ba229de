package com.teldero.view.set.feedback;

import android.app.Activity;
import android.view.View;

/**
 * Header row of FeedBackActivity: leaves the screen, as the back key does.
 */
class BackClickListener implements View.OnClickListener {
    private final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
