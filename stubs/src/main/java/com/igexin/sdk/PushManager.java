// Stand-in for the Getui push SDK (com.igexin.sdk.PushManager). There is no push
// service here: starting, switching and tagging register nothing, and no feedback is sent.
// Push input reaches the app only as the Intents that the host (or a test) sends to its
// receivers and services.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }

    public void turnOnPush(Context context) {
    }

    public void turnOffPush(Context context) {
    }

    public void setTag(Context context, Tag[] tags) {
    }

    public void setTag(Context context, Tag[] tags, String sn) {
    }

    /** false: nothing was sent. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        return false;
    }
}
