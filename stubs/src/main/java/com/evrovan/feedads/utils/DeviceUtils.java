// Stand-in for the Sogou feed ad SDK (com.evrovan.feedads): device facts and JSON field readers.
package com.evrovan.feedads.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONObject;

public class DeviceUtils {

    /** 1 on Wi-Fi, 0 on any other network or none. */
    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getInt(JSONObject json, String name) {
        return getInt(json, name, 0);
    }

    public static int getInt(JSONObject json, String name, int fallback) {
        return json == null ? fallback : json.optInt(name, fallback);
    }

    public static double getDouble(JSONObject json, String name, double fallback) {
        return json == null ? fallback : json.optDouble(name, fallback);
    }
}
