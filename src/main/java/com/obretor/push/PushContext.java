package com.obretor.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obretor.push.model.PushItem;
import com.obretor.util.PushUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The push implementation's process-wide state: the application context, the apps registered for
 * push on this device (one {@link AppRecord} each), the package that hosts the push service, the
 * device's push token and the launcher badge. All but the context are kept in the
 * "com.obretor.push.context" preferences.
 */
public final class PushContext {

    private static Context context;

    private PushContext() {
    }

    public static void init(Context c) {
        if (c != null) {
            context = c.getApplicationContext();
        }
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    private static SharedPreferences prefs() {
        return context == null ? null : context.getSharedPreferences("com.obretor.push.context", Context.MODE_PRIVATE);
    }

    public static String getHostPackage() {
        SharedPreferences prefs = prefs();
        return prefs == null ? null : prefs.getString("host_package", null);
    }

    public static void setHostPackage(String packageName) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putString("host_package", packageName).commit();
        }
    }

    /** The token the push server gave this device; 0 until it has registered. */
    public static long getToken() {
        SharedPreferences prefs = prefs();
        return prefs == null ? 0 : prefs.getLong("token", 0);
    }

    public static long getLastRefreshTime() {
        SharedPreferences prefs = prefs();
        return prefs == null ? 0 : prefs.getLong("last_refresh_time", 0);
    }

    public static void setLastRefreshTime(long time) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putLong("last_refresh_time", time).commit();
        }
    }

    public static List<PushItem> getRecords() {
        List<PushItem> records = new ArrayList<PushItem>();
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return records;
        }
        try {
            JSONArray array = new JSONArray(prefs.getString("records", "[]"));
            for (int i = 0; i < array.length(); i++) {
                AppRecord record = new AppRecord();
                record.fromJson(array.getJSONObject(i).toString());
                records.add(record);
            }
        } catch (JSONException e) {
            PushUtil.logException(e);
        }
        return records;
    }

    private static void putRecords(List<PushItem> records) {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return;
        }
        JSONArray array = new JSONArray();
        for (PushItem item : records) {
            try {
                array.put(new org.json.JSONObject(item.toJson()));
            } catch (JSONException e) {
                PushUtil.logException(e);
            }
        }
        prefs.edit().putString("records", array.toString()).commit();
    }

    public static AppRecord findRecord(String packageName) {
        for (PushItem item : getRecords()) {
            AppRecord record = (AppRecord) item;
            if (TextUtils.equals(record.packageName, packageName)) {
                return record;
            }
        }
        return null;
    }

    public static boolean hasRecord(String packageName) {
        return findRecord(packageName) != null;
    }

    /** Adds the record, or replaces the one of the same package. */
    public static void saveRecord(AppRecord record) {
        List<PushItem> records = getRecords();
        for (int i = 0; i < records.size(); i++) {
            if (TextUtils.equals(((AppRecord) records.get(i)).packageName, record.packageName)) {
                records.remove(i);
                break;
            }
        }
        records.add(record);
        putRecords(records);
    }

    public static void removeRecord(String packageName) {
        List<PushItem> records = getRecords();
        for (int i = 0; i < records.size(); i++) {
            if (TextUtils.equals(((AppRecord) records.get(i)).packageName, packageName)) {
                records.remove(i);
                putRecords(records);
                return;
            }
        }
    }

    /** The key that the app's messages are stored under: its record's message key, else its package name. */
    public static String getPackageKey(String packageName) {
        AppRecord record = findRecord(packageName);
        return record == null || TextUtils.isEmpty(record.messageKey) ? packageName : record.messageKey;
    }

    public static String getAppId(String packageName) {
        AppRecord record = findRecord(packageName);
        return record == null ? null : record.appId;
    }

    public static String getAppKey(String packageName) {
        AppRecord record = findRecord(packageName);
        return record == null ? null : record.appKey;
    }

    /** The vendor channel's push id (token) that the app registered with. */
    public static String getPushId(String packageName) {
        AppRecord record = findRecord(packageName);
        return record == null ? null : record.token;
    }

    public static int getSdkVersion(String packageName) {
        AppRecord record = findRecord(packageName);
        return record == null ? 0 : record.sdkVersion;
    }

    public static boolean isRegistered(String packageName) {
        AppRecord record = findRecord(packageName);
        return record != null && !TextUtils.isEmpty(record.token);
    }

    public static int getBadgeCount(String packageName) {
        SharedPreferences prefs = prefs();
        return prefs == null ? 0 : prefs.getInt("badge_count_" + packageName, 0);
    }

    public static void setBadgeCount(String packageName, int count) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putInt("badge_count_" + packageName, count).commit();
        }
    }

    /** 0 while a badge is shown, 1 once it is cleared. */
    public static void setBadgeEnabled(String packageName, int state) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putInt("badge_state_" + packageName, state).commit();
        }
    }
}
