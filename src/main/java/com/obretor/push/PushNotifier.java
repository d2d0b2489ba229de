package com.obretor.push;

import android.content.Context;

/** When the push service last started (0: never), kept in the "com.obretor.push.notifier" preferences. */
public final class PushNotifier {

    private PushNotifier() {
    }

    public static long getLastRunTime(Context context) {
        return context.getSharedPreferences("com.obretor.push.notifier", Context.MODE_PRIVATE).getLong("last_run_time", 0);
    }

    static void setLastRunTime(Context context, long time) {
        context.getSharedPreferences("com.obretor.push.notifier", Context.MODE_PRIVATE).edit().putLong("last_run_time", time).commit();
    }
}
