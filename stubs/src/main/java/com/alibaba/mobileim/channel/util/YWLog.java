// Stand-in for Alibaba Baichuan IM (OpenIM) SDK: the kit's logger, over android.util.Log.
package com.alibaba.mobileim.channel.util;

import android.util.Log;

public class YWLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
