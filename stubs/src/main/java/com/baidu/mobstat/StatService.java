// Stand-in for Baidu Mobile Statistics (com.baidu.mobstat.StatService): statistics calls are
// accepted and nothing is kept or sent.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    public static void setAppChannel(Context context, String channel, boolean saveChannel) {
    }

    public static void onEvent(Context context, String eventId, String label, int count) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
