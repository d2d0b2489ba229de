// Stand-in for the Getui push SDK (com.igexin.sdk.PushManager). There is no push
// service here: starting, switching and tagging register nothing, and no feedback is sent.
// Push input reaches the app only as the Intents that the host (or a test) sends to its
// receivers and services. It keeps what the SDK keeps of its state: push is on once initialized
// and until turned off (isPushTurnedOn), so that GTIntentService hands on no message while off;
// and the app's GTIntentService that registerPushIntentService names, the one the SDK calls.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    private boolean initialized;
    private Class<?> intentService;

    public void initialize(Context context) {
        initialized = true;
    }

    public <T extends GTIntentService> void registerPushIntentService(Context context, Class<T> service) {
        intentService = service;
    }

    boolean isIntentService(Class<?> service) {
        return service == intentService;
    }

    public void turnOnPush(Context context) {
        context.getSharedPreferences("getui_push", Context.MODE_PRIVATE).edit().putBoolean("off", false).commit();
    }

    /** Kept across restarts, as the SDK keeps it. */
    public void turnOffPush(Context context) {
        context.getSharedPreferences("getui_push", Context.MODE_PRIVATE).edit().putBoolean("off", true).commit();
    }

    public boolean isPushTurnedOn(Context context) {
        return initialized && !context.getSharedPreferences("getui_push", Context.MODE_PRIVATE).getBoolean("off", false);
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
