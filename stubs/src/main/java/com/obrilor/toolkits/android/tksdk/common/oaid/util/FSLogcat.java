// Stand-in for the toolkit SDK (com.obrilor.toolkits): its log helper, over android.util.Log.
package com.obrilor.toolkits.android.tksdk.common.oaid.util;

import android.util.Log;

public class FSLogcat {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
