// Replaces GSYVideoPlayer's Debuger (com.shuyu.gsyvideoplayer.utils), which no registry serves for the
// support library: the player's debug log.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {
    private static final String TAG = "GSYVideoPlayer";

    public static void printfLog(String log) {
        Log.d(TAG, log);
    }
}
