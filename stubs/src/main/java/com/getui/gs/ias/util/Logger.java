// Stand-in for the Getui GS SDK's logger, over android.util.Log.
package com.getui.gs.ias.util;

import android.util.Log;

public final class Logger {

    private static final String TAG = "GS";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }
}
