// Stand-in for the Shanyan one-key login SDK (com.chuanglan.shanyan_sdk): the SDK's own preferences.
package com.chuanglan.shanyan_sdk.utils;

import android.content.Context;

public class PreferenceUtils {

    public static final String KEY_OAID = "oaid";

    private static final String NAME = "shanyan_share_data";

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
