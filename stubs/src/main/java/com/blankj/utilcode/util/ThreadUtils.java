// Replaces Blankj AndroidUtilCode's ThreadUtils (com.blankj.utilcode.util), whose served versions need AndroidX:
// runs a task on the main thread, at once when already on it, or after a delay.
package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtils {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private ThreadUtils() {
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }
}
