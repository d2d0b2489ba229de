// Stand-in for Alibaba Baichuan feedback SDK (com.alibaba.sdk.android.feedback.impl.FeedbackAPI):
// the feedback service is not signed in here, so it has no page and no unread count; callers
// hear that through their own callbacks.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.alibaba.sdk.android.feedback.util.IUnreadCountCallback;

import java.util.concurrent.Callable;

import org.json.JSONObject;

public class FeedbackAPI {

    private static final int ERROR_NOT_SIGNED_IN = -1;

    /** The screen that shows the feedback page; set by that screen, cleared by cleanActivity. */
    public static Activity activity;

    /** Nothing is sent without the service. */
    public static void setAppExtInfo(JSONObject info) {
    }

    /** No feedback page without the service. */
    public static Fragment getFeedbackFragment() {
        return null;
    }

    /** The page never gets ready: the failure callable runs (when given), the success one never. */
    public static void setFeedbackFragment(Callable success, Callable failure) {
        if (failure != null) {
            try {
                failure.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void cleanFeedbackFragment() {
    }

    public static void cleanActivity() {
        activity = null;
    }

    public static void getFeedbackUnreadCount(IUnreadCountCallback callback) {
        callback.onError(ERROR_NOT_SIGNED_IN, "feedback service not signed in");
    }
}
