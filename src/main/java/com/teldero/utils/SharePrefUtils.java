/*
 * Wraps a single SharedPreferences file, "useInfo", opened lazily from the application and cached
 * in a static field, with typed get and save helpers. Every save commits synchronously. It also
 * sends the user's extra info to the account SDK as JSON, and checks whether a day-keyed value
 * marks a new day.
 */
package com.teldero.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.velbenix.account.AccountSdk;
import com.teldero.app.AppApplication;
import com.teldero.bean.UserInfo;

public class SharePrefUtils {
    private static SharedPreferences sharedPreferences;

    public static void saveUserInfo(UserInfo data) {
        // Serialises only getMoreInfo with fastjson and hands the JSON text to the SDK.
        String info = JSONObject.toJSONString(data.getMoreInfo());
        AccountSdk.getInstance(AppApplication.getApp()).updataExpandAccountInformation(AppApplication.getApp(),info);
    }

    /**
     * Compares today's day of the month with the int stored under the given key. A missing key
     * defaults to day - 1, so it counts as new. A new day also resets "today_binding_phone_num" to
     * "0". The new day is not stored here, so the method keeps returning true until the caller
     * writes it.
     */
    public static boolean getIsFirstByPamars(SharedPreferences sp,
                                             String SHARE_PRE_KEY_FIRST) {
        String today = TimeUtils.getCurrentTime("dd");
        int day = 0;
        try {
            day = Integer.valueOf(today);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // An unreadable day counts as new, without resetting the binding count.
            return true;
        }
        // Only the day of the month is kept, so the same day number a month later reads as not
        // new.
        int currentDay = sp.getInt(SHARE_PRE_KEY_FIRST, day - 1);
        if (day != currentDay) {
            AppApplication.getApp().saveStringInConfigFile(
                    "today_binding_phone_num", "0");
            return true;
        }
        return false;
    }


    public static SharedPreferences getSharePf() {
        // Opened from the application context on first use and reused for every later call.
        if (sharedPreferences == null) {
            sharedPreferences = AppApplication.getApp()
                    .getSharedPreferences("useInfo",
                            Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    public static String getSharePf(String key, String defvalue) {
        return getSharePf().getString(key, defvalue);
    }

    public static int getSharePf(String key, int defvalue) {
        return getSharePf().getInt(key, defvalue);
    }

    public static boolean getSharePf(String key, boolean defvalue) {
        return getSharePf().getBoolean(key, defvalue);
    }

    public static void saveSharePf(String key, String value) {
        SharedPreferences.Editor editor = getSharePf().edit();
        editor.putString(key, value);
        // commit writes on the calling thread before returning. Its success result is ignored by
        // every save helper here.
        editor.commit();
    }

    public static void saveSharePf(String key, int value) {
        SharedPreferences.Editor editor = getSharePf().edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void saveSharePf(String key, boolean value) {
        SharedPreferences.Editor editor = getSharePf().edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

}
