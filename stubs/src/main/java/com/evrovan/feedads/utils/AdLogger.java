// Stand-in for the Sogou feed ad SDK (com.evrovan.feedads): its logger; messages and exceptions go to logcat, nothing is reported.
package com.evrovan.feedads.utils;

import android.util.Log;

public class AdLogger {

    private static final String TAG = "feedads";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void logValue(int value) {
        Log.d(TAG, String.valueOf(value));
    }

    public static void logException(Throwable e) {
        Log.w(TAG, e);
    }

    public static void printException(Throwable e) {
        Log.w(TAG, e);
    }

    public static void recordException(Throwable e) {
        Log.w(TAG, e);
    }

    public static void reportException(Throwable e) {
        Log.w(TAG, e);
    }
}
