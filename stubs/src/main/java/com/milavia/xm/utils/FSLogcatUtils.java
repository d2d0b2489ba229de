// Stand-in for the FS ad SDK (com.milavia.xm): its log helper, over android.util.Log.
package com.milavia.xm.utils;

import android.util.Log;

public class FSLogcatUtils {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
