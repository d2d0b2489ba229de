/*
 * Wraps a SharedPreferences file named config behind a lazily created singleton, with typed
 * getters and setters for update metadata. That metadata covers the URL, version, name,
 * description, package and install type, prompt flags, day markers and per-URL download
 * completion. Every write commits synchronously. Missing strings read as empty, booleans as false,
 * the day ints as -1 and sets as null.
 */
package com.velbenix.appupdate.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 系统的配置文件
 *
 */
public class PreferenceStore {
    private static PreferenceStore sInstance;
    private Context context;
    private SharedPreferences prefs;
    public final String prefsName = "config";
    private final String keyFileLen = "fileLen";
    private final String keyDone = "done";
    private final String keyDown = "down";

    private final String keyPackage = "package";
    private final String keyName = "name";    // appName
    private final String keyDes = "des";
    /**
     * The stored key is the literal "ulr"; saved URLs are found only under that exact string.
     */
    public final String keyUrl = "ulr";
    public final String keyType = "type";
    public final String keyVersion = "version";
    public final String keyUpdate = "update";
    public final String keyInstall = "intall";
    public final String keyDay = "day";

    public final String keyShowInstallDay = "show_install_day";


    public PreferenceStore(Context mContext) {
        this.context = mContext;
        prefs = mContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * The first context passed is kept for the life of the process; contexts passed later are
     * ignored.
     */
    public static PreferenceStore getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PreferenceStore(context);
        }
        return sInstance;
    }

    public void saveUpdate(boolean isTip) {
        saveBoolean(keyUpdate, isTip);
    }


    public boolean isUpdate() {
        return getBoolean(keyUpdate);
    }

    public void saveInstall(boolean isTip) {
        saveBoolean(keyInstall, isTip);
    }


    public boolean isInstall() {
        return getBoolean(keyInstall);
    }

    /**
     * Stored as a plain int; getDay and getShowInstallDay return -1 when nothing has been saved.
     */
    public void saveDay(int day) {
        prefs.edit().putInt(keyDay, day).commit();
    }


    public Integer getDay() {
        return prefs.getInt(keyDay, -1);
    }

    public void saveShowInstallDay(int day) {
        prefs.edit().putInt(keyShowInstallDay, day).commit();
    }


    public Integer getShowInstallDay() {
        return prefs.getInt(keyShowInstallDay, -1);
    }


    public void saveFileLen(String length) {
        saveString(keyFileLen, length);
    }

    public String getFileLen() {
        return getString(keyFileLen);
    }

    public void saveName(String name) {
        saveString(keyName, name);
    }

    public String getName() {
        return getString(keyName);
    }

    public void saveVersion(String version) {
        saveString(keyVersion, version);
    }

    public String getVersion() {
        return getString(keyVersion);
    }

    public void saveINSTALL_TYPE(String type) {
        saveString(keyType, type);
    }

    public String getINSTALL_TYPE() {
        return getString(keyType);
    }

    public void saveDes(String des) {
        saveString(keyDes, des);
    }

    public String getDes() {
        return getString(keyDes);
    }

    public void savePackage(String pack) {
        saveString(keyPackage, pack);
    }

    public String getPackage() {
        return getString(keyPackage);
    }

    public void saveURL(String url) {
        saveString(keyUrl, url);
    }

    public String getURL() {
        return getString(keyUrl);
    }

    public void saveDownLoadStatus(boolean down, String key) {
        saveBoolean(keyDone + key, down);
    }

    public boolean  getDownLoadStatus(String key) {
        return getBoolean(keyDone + key);
    }

    /**
     * A single global flag, unlike the per-URL status above.
     */
    public void saveIsDownLoad(boolean down) {
        saveBoolean(keyDown, down);
    }

    public boolean  getIsDownLoad() {
        return getBoolean(keyDown);
    }

    /**
     * commit writes to disk before returning, on the caller's thread.
     */
    public void saveString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    /**
     * Missing keys read as "", which FileChecker tests with TextUtils.isEmpty.
     */
    public String getString(String key) {
        return prefs.getString(key, "");
    }


    public void saveSet(String key, Set<String> values) {
        prefs.edit().putStringSet(key, values).commit();
    }


    public Set<String> getSet(String key) {
        // Returns null, not an empty set, when the key is absent.
        return prefs.getStringSet(key, null);

    }


    /**
     * All entries go through one editor and a single commit, so they are written together.
     */
    public void saveStrings(Map<String, String> values) {

        Set<Map.Entry<String, String>> set = values.entrySet();
        Iterator<Map.Entry<String, String>> it = set.iterator();
        SharedPreferences.Editor editor = prefs.edit();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.commit();
    }

    public void saveBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();

    }

    /**
     * Unboxed by isUpdate, isInstall and the status getters; absent keys read as false.
     */
    public Boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);

    }
}
