// Stand-in for the toolkit SDK (com.obrilor.toolkits): diagnosis messages, to logcat.
package com.obrilor.toolkits.android.tksdk.common.utils;

import android.util.Log;

public class DiagnosisUtils {

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }
}
