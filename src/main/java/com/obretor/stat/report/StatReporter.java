/*
 * Records statistics as encrypted rows in the app's own content provider, reads a day's rows back
 * and decrypts them, and cuts report JSON into numbered chunks that a StatCallback saves. Every
 * encrypted value is AES under the key from getKey(), padded to 16 bytes by padKey and
 * Base64-encoded without padding or line wrapping; the decrypt helpers reverse this and fall back
 * to "" or 0 on any failure. readDailyRecords decrypts each row into a StatRecord, passes them to
 * RecordParser, and serialises the result through toJsonArray and toJson. Each report* method
 * takes the next free sequence number, saves one chunk per 50 array entries (one chunk for
 * function usage), and returns the advanced number, so calls can be chained on one report. Most
 * failures are swallowed: they are logged through StatLog and, for provider errors, also appended
 * to a size-capped file on external storage.
 */
package com.obretor.stat.report;

import android.annotation.SuppressLint;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Environment;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.obretor.push.CommandDispatcher;
import com.obretor.push.PushCommand;
import com.obretor.push.PushContext;
import com.obretor.push.model.PushMessage;
import com.obretor.stat.report2.RecordParser;
import com.obretor.stat.report2.StatCallback;
import com.obretor.stat.report2.StatLog;
import com.obretor.stat.report2.record.StatRecord;
import com.obretor.util.PushUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.security.InvalidParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances carry one parsed statistic; toJson turns each one into a JSON object for the daily
 * report.
 */
public class StatReporter {

    /**
     * putOpt skips null values, so a null dataOrigin, appMode or appRegion leaves its key ("do",
     * "am", "ar") out of toJson's output.
     */
    public Integer dataOrigin;
    public Integer appMode;
    public Integer appRegion;
    /**
     * Raw map whose keys are expected to be Strings and whose values are expected to be Floats;
     * buildFloatAttributes casts to both and rounds each value.
     */
    public Map floatAttributes;
    public String packageName;
    /**
     * Written as "fl" only when positive, so zero or negative flow is left out of the JSON.
     */
    public long flowBytes = 0;
    /**
     * Shared by every insert, query and delete; getProviderClient fills it on first use and
     * returns the same instance afterwards.
     */
    private static ContentProviderClient providerClient = null;

    /**
     * Deletes inside a transaction; setTransactionSuccessful is only reached when delete returns
     * normally, so endTransaction in finally commits then and rolls back otherwise. A failure
     * returns 0, the same value as "no rows matched".
     */
    public static int deleteRows(SQLiteDatabase database, String table, String whereClause, String[] whereArgs) {
        database.beginTransaction();
        try {
            int deleted = database.delete(table, whereClause, whereArgs);
            database.setTransactionSuccessful();
            return deleted;
        } catch (Exception e) {
            StatLog.logException(e);
            logFatalError(e);
            return 0;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Hashes the platform-default-charset bytes of text; returns null if MD5 is unavailable and
     * throws on a null text.
     */
    public static byte[] md5OfString(String text) {
        return md5Digest(text.getBytes());
    }

    /**
     * Removes every entry whose key parses as a long in the half-open range [fromKey, toKey); keys
     * that don't parse are logged and kept. Example: keys "5", "9" and "x" with fromKey 5 and
     * toKey 9 remove only "5". fromKey > toKey does nothing, and fromKey == toKey removes nothing
     * because the range is empty.
     */
    public static void removeKeysInRange(SharedPreferences sharedPreferences, long fromKey, long toKey) {
        if (fromKey <= toKey) {
            Map<String, ?> map = null;
            try {
                map = sharedPreferences.getAll();
            } catch (Exception e) {
                StatLog.logException(e);
            }
            // A null map, from a failed getAll, and an empty map both skip the editor, so nothing
            // is committed.
            if (map != null && !map.isEmpty()) {
                Editor editor = sharedPreferences.edit();
                for (Entry<String, ?> entry : map.entrySet()) {
                    String key = entry.getKey();
                    Long l;
                    try {
                        l = Long.parseLong(key);
                    } catch (Exception e) {
                        StatLog.logException(e);
                        continue;
                    }
                    if (l >= fromKey && l < toKey) {
                        editor.remove(key);
                    }

                }
                // All removals land in one synchronous commit, after the loop has finished reading
                // the map.
                editor.commit();
            }
        }
    }

    /**
     * Moves the "fu" object out of report.ot into one chunk of its own and returns seq + 1 when
     * that chunk was saved. For example, seq 7 gives a chunk with st 7 and a return of 8. If ot or
     * fu is missing, or any step throws, seq comes back unchanged.
     */
    public static long reportFunctionUsage(JSONObject report, StatCallback statCallback, long seq, long end) {
        if (report != null) {
            try {
                JSONObject optJSONObject = report.optJSONObject("ot");
                if (optJSONObject != null) {
                    JSONObject functionUsage = optJSONObject.optJSONObject("fu");
                    if (functionUsage != null) {
                        // optLong returns 0 for a missing "ft" and optString returns "" for a
                        // missing "si"; both defaults keep the field out of the chunk body.
                        long optLong = optJSONObject.optLong("ft");
                        String optString = optJSONObject.optString("si");
                        // Removing "fu" changes the caller's report, so a later pass over the same
                        // report won't send it again; the removal happens before the chunk is
                        // built.
                        optJSONObject.remove("fu");
                        JSONObject body = new JSONObject();
                        body.putOpt("fu", functionUsage);
                        if (optLong != 0) {
                            body.putOpt("ft", optLong);
                        }
                        if (!TextUtils.isEmpty(optString)) {
                            body.putOpt("si", optString);
                        }
                        JSONObject chunk = new JSONObject();
                        chunk.putOpt("ot", body);
                        chunk.putOpt("st", seq);
                        chunk.putOpt("et", end);
                        chunk.putOpt("ve", Integer.valueOf(20700));
                        // The "al" value is parsed from the decryption of a fixed Base64 string.
                        // If decryption yields "", new JSONArray("") throws, the catch below runs,
                        // nothing is saved and seq is not incremented, even though "fu" is already
                        // gone from report.
                        chunk.putOpt("al", new JSONArray(decryptFromBase64(getKey(),
                                "XVJo24WgsPoamOozgryiICOm6d4BW/rwLHEbJOf06360obqdo5gdSvFl54tvq5+kvNC/P6Qw9C7Z70vu8vdVUmssWqV8X3F6MLJy3Gi+6YPVJ7fn1APe+IX16w1uL71m2sG+TzeA2jxUI3cuhUDLZA")));
                        statCallback.save(chunk, seq);
                        // The increment runs only after save returns, so a throwing save leaves
                        // seq as it was.
                        seq++;
                    }
                }
            } catch (Exception e) {
                StatLog.logException(e);
            }
        }
        return seq;
    }

    /**
     * Returns "" for empty input and for every failure, so callers can't tell an empty plaintext
     * from an encryption error. The key is cut or zero-filled to 16 bytes first, and the output
     * has no trailing '=' and no line breaks.
     */
    public static String encryptToBase64(byte[] key, String plainText) {
        if (TextUtils.isEmpty(plainText)) {
            return "";
        }
        try {
            byte[] encrypted = aesEncrypt(padKey(key), plainText.getBytes());
            if (encrypted == null || encrypted.length == 0) {
                return "";
            }
            byte[] encoded = Base64.encode(encrypted, Base64.NO_PADDING | Base64.NO_WRAP);
            return (encoded == null || encoded.length == 0) ? "" : new String(encoded, "UTF-8");
        } catch (Exception e) {
            StatLog.logException(e);
            return "";
        }
    }

    /**
     * Returns the 16-byte MD5 of data, or null if the MD5 algorithm cannot be obtained.
     */
    private static byte[] md5Digest(byte[] data) {
        byte[] digest;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(data);
            digest = md5.digest();
        } catch (NoSuchAlgorithmException e) {
            StatLog.logException(e);
            digest = null;
        }
        return digest;
    }

    public static boolean isSdkAtLeast(int level) {
        return VERSION.SDK_INT >= level;
    }

    /**
     * Returns null when context is null, the telephony service is missing, or the call throws (for
     * example a SecurityException without phone-state permission).
     */
    public static String getSubscriberId(Context context) {
        String subscriberId = null;
        if (context != null) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    subscriberId = telephonyManager.getSubscriberId();
                }
            } catch (Exception e) {
            }
        }
        return subscriberId;
    }

    // 2 = wifi, 3/4/5 = 2G/3G/4G mobile, 1 = no or other connection, 6 = lookup failed
    public static int getNetworkType(Context context) {
        // Codes used here: 1 means not connected or an unknown mobile subtype, 2 is wifi, 3 to 5
        // are mobile generations, and 6 means the lookup threw.
        int i;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo networkInfo2 = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Wifi is tested first, so a device connected to both wifi and mobile reports 2.
            if (networkInfo == null || !networkInfo.isConnected()) {
                if (networkInfo2 == null || !networkInfo2.isConnected()) {
                    i = 1;
                } else {
                    // Mobile subtypes are grouped into three tiers. For example, HSPAP gives 4,
                    // and a subtype not listed here (such as a newer radio type) falls to default
                    // and gives 1.
                    switch (networkInfo2.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            i = 3;
                            break;
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            i = 4;
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            i = 5;
                            break;
                        default:
                            i = 1;
                            break;
                    }
                }
            } else {
                i = 2;
            }
            return i;
        } catch (Exception e) {
            // Any exception, including a null ConnectivityManager from getSystemService, gives 6
            // instead of propagating.
            return 6;
        }
    }

    // AES key material: MD5 of the plugin package name
    public static byte[] getKey() {
        // Computed again on every call. Every stored column and the fixed "al" string are
        // encrypted under this key, so changing these bytes makes existing rows decrypt to "" and
        // then parse to 0.
        return md5Digest("com.obretor.stat.plugin".getBytes());
    }

    public static boolean hasPermission(Context context, String permission) {
        // Checks the calling process or this app's own process, so it also answers for calls that
        // arrive over IPC.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Defaults to enabled when the key is absent, when context is null (the deliberate throw lands
     * in the catch), or when the preferences cannot be read.
     */
    public static boolean isStatEnabled(Context context) {
        boolean enabled;
        try {
            if (context == null) {
                throw new InvalidParameterException();
            }
            // On API 11 and above, MODE_MULTI_PROCESS makes the preferences file be reread, so a
            // value written by another process of the app is seen here.
            SharedPreferences sharedPreferences = VERSION.SDK_INT >= VERSION_CODES.HONEYCOMB ? context.getSharedPreferences("com.obretor.push.setting", Context.MODE_MULTI_PROCESS) : context
                    .getSharedPreferences("com.obretor.push.setting", Context.MODE_PRIVATE);
            enabled = sharedPreferences.getBoolean("enable_stat", true);
        } catch (Exception e) {
            StatLog.logException(e);
            enabled = true;
        }
        return enabled;
    }

    /**
     * Builds one report object; keys whose value is null, including "ats" when there are no float
     * attributes, are left out by putOpt.
     */
    protected final JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("pn", packageName);
            json.putOpt("do", dataOrigin);
            json.putOpt("am", appMode);
            json.putOpt("ar", appRegion);
            json.putOpt("ats", buildFloatAttributes());
            if (flowBytes > 0) {
                json.put("fl", flowBytes);
            }
        } catch (JSONException e) {
            StatLog.logException(e);
        }
        return json;
    }

    /**
     * Inverse of encryptToBase64: Base64-decode, then AES-decrypt with the padded key, then read
     * the bytes as UTF-8; empty input or any failure gives "".
     */
    public static String decryptFromBase64(byte[] key, String encoded) {
        if (TextUtils.isEmpty(encoded)) {
            return "";
        }
        try {
            byte[] decoded = Base64.decode(encoded, Base64.NO_PADDING | Base64.NO_WRAP);
            if (decoded == null || decoded.length == 0) {
                return "";
            }
            byte[] decrypted = aesDecrypt(padKey(key), decoded);
            return (decrypted == null || decrypted.length == 0) ? "" : new String(decrypted, "UTF-8");
        } catch (Exception e) {
            StatLog.logException(e);
            return "";
        }
    }

    /**
     * Synchronized, so two threads can't both acquire a client on first use. If acquisition
     * returns null, the field stays null and the next call tries again; callers then throw on the
     * null client inside their own try blocks.
     */
    private static synchronized ContentProviderClient getProviderClient(Context context) {
        ContentProviderClient contentProviderClient;
        try {
            if (providerClient == null) {
                providerClient = context.getContentResolver().acquireContentProviderClient(getProviderAuthority(context));
            }
            contentProviderClient = providerClient;
        } catch (Exception e) {
            // On failure the cached value is returned, which is null if no earlier acquisition
            // succeeded.
            StatLog.logException(e);
            logFatalError(e);
            contentProviderClient = providerClient;
        }
        return contentProviderClient;
    }

    /**
     * Requires both the fine-location permission and a location mode other than off; the
     * permission is checked first.
     */
    public static boolean canAccessLocation(Context context) {
        return hasPermission(context, "android.permission.ACCESS_FINE_LOCATION") && isLocationEnabled(context);
    }

    /**
     * Returns -1 for a zero time or empty name without writing anything, 0 after a successful
     * insert, and -2 if the insert throws (including on a null client). Time, attributes and flow
     * are encrypted here; name and extra are stored exactly as passed, which is why report
     * encrypts them first.
     */
    public static int insertRecord(Context context, long time, String name, String extra, int attributes, long flow) {
        int result = -2;
        if (time == 0 || TextUtils.isEmpty(name)) {
            return -1;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("te", encryptLong(time));
        contentValues.put("ne", name);
        contentValues.put("ats", encryptInt(attributes));
        contentValues.put("fl", encryptLong(flow));
        // "af" is written only for a non-empty extra, so readDailyRecords finds null there and
        // leaves StatRecord.extra unset.
        if (!TextUtils.isEmpty(extra)) {
            contentValues.put("af", extra);
        }
        Uri uri = buildStatUri(context, "stat.basic");
        try {
            getProviderClient(context).insert(uri, contentValues);
            result = 0;
        } catch (Exception e) {
            StatLog.logException(e);
            logFatalError(e);
        }
        return result;
    }

    /**
     * Rounds each value to three decimals: 1.23456f becomes Math.round(1234.56f) = 1235, then 1235
     * / 1000 = 1.235. A value that isn't a Float throws ClassCastException and is stored as -1.
     * Returns null for a null or empty map, so toJson omits "ats".
     */
    private JSONObject buildFloatAttributes() {
        JSONObject attributes = null;
        if (!(floatAttributes == null || floatAttributes.size() == 0)) {
            attributes = new JSONObject();
            for (String key : (Set<String>) floatAttributes.keySet()) {
                float f;
                try {
                    f = (float) Math.round(((Float) floatAttributes.get(key)).floatValue() * 1000.0f) / 1000.0f;
                } catch (Exception e) {
                    StatLog.logException(e);
                    f = -1.0f;
                }
                try {
                    attributes.putOpt(key, Float.valueOf(f));
                } catch (JSONException e2) {
                    StatLog.logException(e2);
                }
            }
        }
        return attributes;
    }

    /**
     * Opens a file under external storage in append mode and creates missing parent directories.
     * It returns null once the file exceeds 65536 bytes, which stops further logging; the last
     * write may still push the file past that size. Any Throwable also gives null.
     */
    private static FileOutputStream openExternalFile(String path) {
        FileOutputStream fileOutputStream = null;
        long maxLength = 65536;
        try {
            File file = new File(Environment.getExternalStorageDirectory(), path);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if ((file.exists() || file.createNewFile()) && file.canWrite() && file.length() <= maxLength) {
                fileOutputStream = new FileOutputStream(file, true);
            }
        } catch (Throwable th) {
            th.getMessage();
        }
        return fileOutputStream;
    }

    @SuppressLint({"GetInstance", "TrulyRandom"})
    private static byte[] aesEncrypt(byte[] key, byte[] data) {
        if (key == null || data == null || key.length == 0 || data.length == 0) {
            return null;
        }
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Copies array[start] up to, but not including, array[min(start + count, length)]. For
     * example, length 120 with start 100 and count 50 copies 20 items. A start at or past the end
     * gives an empty array.
     */
    public static JSONArray subArray(JSONArray array, int start, int count) {
        JSONArray part = new JSONArray();
        int min = Math.min(start + count, array.length());
        for (int offset = 0; offset < min - start; offset++) {
            part.put(array.opt(start + offset));
        }
        return part;
    }

    @SuppressLint({"GetInstance"})
    private static byte[] aesDecrypt(byte[] key, byte[] data) {
        if (key == null || data == null || key.length == 0 || data.length == 0) {
            return null;
        }
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    public static String encryptLong(long value) {
        // Encrypts the decimal text of the value, so decryptToLong must parse it back with
        // Long.parseLong.
        return encryptToBase64(getKey(), "" + value);
    }

    /**
     * Splits report.ot.sl into chunks of 50 and saves each under st = seq + i. For example, 120
     * entries give ceil(2.4) = 3 chunks with st seq, seq+1 and seq+2, and the method returns seq +
     * 3. Each chunk body repeats ft and si and adds the SDK level as "ae".
     */
    public static long reportSessionLogs(JSONObject report, StatCallback statCallback, long seq, long end) {
        if (report != null) {
            try {
                JSONObject optJSONObject = report.optJSONObject("ot");
                if (optJSONObject != null) {
                    JSONArray optJSONArray = optJSONObject.optJSONArray("sl");
                    if (optJSONArray != null && optJSONArray.length() != 0) {
                        long chunkCount = (long) Math.ceil((double) (((float) optJSONArray.length()) / ((float) 50)));
                        long optLong = optJSONObject.optLong("ft");
                        String optString = optJSONObject.optString("si");
                        // "sl" is removed from the caller's ot before the loop, so later passes
                        // over the same report won't send it again.
                        optJSONObject.remove("sl");
                        int i = 0;
                        while (((long) i) < chunkCount) {
                            JSONObject body = new JSONObject();
                            try {
                                body.putOpt("sl", subArray(optJSONArray, i * 50, 50));
                                body.putOpt("ae", Integer.valueOf(VERSION.SDK_INT));
                                if (optLong != 0) {
                                    body.putOpt("ft", Long.valueOf(optLong));
                                }
                                if (!TextUtils.isEmpty(optString)) {
                                    body.putOpt("si", optString);
                                }
                            } catch (Exception e) {
                                StatLog.logException(e);
                            }
                            JSONObject chunk = new JSONObject();
                            try {
                                chunk.putOpt("st", Long.valueOf(((long) i) + seq));
                                chunk.putOpt("et", Long.valueOf(end));
                                chunk.putOpt("ve", Integer.valueOf(20700));
                                chunk.putOpt("ot", body);
                                chunk.putOpt("al", new JSONArray(decryptFromBase64(getKey(),
                                        "XVJo24WgsPoamOozgryiICOm6d4BW/rwLHEbJOf06360obqdo5gdSvFl54tvq5+kvNC/P6Qw9C7Z70vu8vdVUmssWqV8X3F6MLJy3Gi+6YPVJ7fn1APe+IX16w1uL71m2sG+TzeA2jxUI3cuhUDLZA")));
                                // The save key equals the chunk's "st"; a chunk whose build or
                                // save throws is logged, and its number is still used up.
                                statCallback.save(chunk, seq + ((long) i));
                            } catch (Exception e2) {
                                StatLog.logException(e2);
                            }
                            i++;
                        }
                        // seq advances by the full chunk count even when some saves failed, so
                        // numbers stay aligned with the "st" values already written.
                        seq += chunkCount;
                    }
                }
            } catch (Exception e3) {
                StatLog.logException(e3);
            }
        }
        return seq;
    }

    /**
     * A location_mode of 0 means location is off. A missing or unreadable setting is logged and
     * treated as enabled.
     */
    private static boolean isLocationEnabled(Context context) {
        try {
            if (Secure.getInt(context.getContentResolver(), "location_mode") == 0) {
                return false;
            }
            return true;
        } catch (Exception e) {
            StatLog.logException(e);
            return true;
        }
    }

    public static String encryptFloat(float value) {
        return encryptToBase64(getKey(), "" + value);
    }

    public static String getOperatorName(Context context) {
        String operatorName = null;
        if (context != null) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Falls back to the SIM operator name only when the network name is null; an empty
                // network name is returned as it is.
                String networkOperatorName = telephonyManager.getNetworkOperatorName();
                if (networkOperatorName == null) {
                    networkOperatorName = telephonyManager.getSimOperatorName();
                }
                operatorName = networkOperatorName;
            } catch (Exception e) {
            }
        }
        return operatorName;
    }

    public static String encryptInt(int value) {
        return encryptToBase64(getKey(), "" + value);
    }

    public static void logFatalError(Throwable th) {
        // Appends one entry of the form "time|tk=token|sv=20700|av=SDK|fl=[stack trace]". Closing
        // the PrintStream also closes the file stream that openExternalFile opened.
        FileOutputStream out = openExternalFile("obretor/fatal_error.txt");
        if (out != null) {
            PrintStream printStream = null;
            try {
                printStream = new PrintStream(out);
                printStream.write((formatTime(System.currentTimeMillis()) + "|tk=" + PushContext.getToken() + "|sv=20700|av=" + VERSION.SDK_INT + "|fl=[").getBytes());
                th.printStackTrace(printStream);
                printStream.append("]\n");
            } catch (Throwable th2) {
                th2.getMessage();
            } finally {
                if (printStream != null) {
                    printStream.close();
                }
            }
        }
    }

    public static String encryptDouble(double value) {
        return encryptToBase64(getKey(), "" + value);
    }

    /**
     * Copies at most 16 bytes and fills the rest with zeros. The 16-byte MD5 key passes through
     * unchanged, while a 10-byte key gets 6 zero bytes. A null key throws, which the encrypt and
     * decrypt callers catch.
     */
    public static byte[] padKey(byte[] key) {
        byte[] padded = new byte[16];
        System.arraycopy(key, 0, padded, 0, Math.min(key.length, 16));
        return padded;
    }

    public static String encryptString(String text) {
        return encryptToBase64(getKey(), text);
    }

    /**
     * Yields 0 when decryption fails or the text isn't a long. A null or empty input decrypts to
     * "", fails to parse, is logged, and gives 0.
     */
    public static long decryptToLong(String encoded) {
        String decrypted = decryptFromBase64(getKey(), encoded);
        long value = 0;
        try {
            value = Long.parseLong(decrypted);
        } catch (Exception e) {
            StatLog.logException(e);
        }
        return value;
    }

    // Treated as connected when the state cannot be read
    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo networkInfo2 = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // A null NetworkInfo, as on a device without that network type, throws here and the
            // catch reports connected.
            if (networkInfo.isConnected() || networkInfo2.isConnected()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Yields 0.0f on any decryption or parse failure, and logs the parse exception.
     */
    public static float decryptToFloat(String encoded) {
        String decrypted = decryptFromBase64(getKey(), encoded);
        float value = 0.0f;
        try {
            value = Float.parseFloat(decrypted);
        } catch (Exception e) {
            StatLog.logException(e);
        }
        return value;
    }

    /**
     * Empty input returns 0 at once without trying to parse, so unlike decryptToFloat it logs
     * nothing in that case.
     */
    public static double decryptToDouble(String encoded) {
        double value = 0.0d;
        if (!TextUtils.isEmpty(encoded)) {
            String decrypted = decryptFromBase64(getKey(), encoded);
            try {
                value = Double.parseDouble(decrypted);
            } catch (Exception e) {
                StatLog.logException(e);
            }
        }
        return value;
    }

    /**
     * A command that a push broadcast carried (a notification tapped: rich_push, intercept_push) is
     * recorded, its name and payload encrypted, and handed to the push service; its result is returned.
     */
    public static String report(Context context, PushCommand command) {
        // The payload is chosen in this order: a PushMessage's JSON, a String payload, then the
        // data object's JSON, else null.
        String payload = command.payload instanceof PushMessage ? ((PushMessage) command.payload).toJson()
                : command.payload instanceof String ? (String) command.payload
                : command.data != null ? command.data.toJson() : null;
        // encryptString(null) yields "", so no "af" is stored. An empty command name makes
        // insertRecord return -1 without writing a row. The record is written before dispatch,
        // whatever the dispatch returns.
        insertRecord(context, System.currentTimeMillis(), encryptString(command.command), encryptString(payload), 0, 0);
        return CommandDispatcher.sendCommand(context, command);
    }

    public static boolean isNetworkDisconnected(Context context) {
        return !isNetworkConnected(context);
    }

    /**
     * Sums received and sent bytes for the package's uid as counted by TrafficStats, treating
     * UNSUPPORTED as 0. An unknown package, a null context or an empty name gives 0.
     */
    public static long getAppTrafficBytes(Context context, String packageName) {
        long bytes = 0;
        if (!(context == null || TextUtils.isEmpty(packageName))) {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                try {
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                    if (applicationInfo != null) {
                        int uid = applicationInfo.uid;
                        long uidRxBytes = TrafficStats.getUidRxBytes(uid);
                        if (uidRxBytes == TrafficStats.UNSUPPORTED) {
                            uidRxBytes = 0;
                        }
                        long uidTxBytes = TrafficStats.getUidTxBytes(uid);
                        if (uidTxBytes != TrafficStats.UNSUPPORTED) {
                            bytes = uidTxBytes;
                        }
                        bytes += uidRxBytes;
                    }
                } catch (Exception e) {
                }
            }
        }
        return bytes;
    }

    /**
     * Same entry format as logFatalError, with the message between the brackets instead of a stack
     * trace; empty messages write nothing.
     */
    public static void logFatalMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            FileOutputStream out = openExternalFile("obretor/fatal_error.txt");
            if (out != null) {
                PrintStream printStream = null;
                try {
                    printStream = new PrintStream(out);
                    printStream.write((formatTime(System.currentTimeMillis()) + "|tk=" + PushContext.getToken() + "|sv=20700|av=" + VERSION.SDK_INT + "|fl=[").getBytes());
                    printStream.append(message);
                    printStream.append("]\n");
                } catch (Throwable th) {
                    th.getMessage();
                } finally {
                    if (printStream != null) {
                        printStream.close();
                    }
                }
            }
        }
    }

    /**
     * Chunks report.ot.wl by 50 like the other list reporters, but its chunks carry no "al" array.
     * A null report throws inside the first try and returns seq unchanged.
     */
    public static long reportWifiLogs(JSONObject report, StatCallback statCallback, long seq, long end) {
        JSONArray optJSONArray;
        long optLong;
        String optString;
        try {
            JSONObject optJSONObject = report.optJSONObject("ot");
            if (optJSONObject == null) {
                return seq;
            }
            optJSONArray = optJSONObject.optJSONArray("wl");
            if (optJSONArray == null || optJSONArray.length() == 0) {
                return seq;
            }
            optLong = optJSONObject.optLong("ft");
            optString = optJSONObject.optString("si");
            // "wl" is removed from the caller's ot here, so reportAllRecords and later passes
            // won't see it.
            optJSONObject.remove("wl");
        } catch (Exception e3) {
            StatLog.logException(e3);
            return seq;
        }
        long chunkCount = (long) Math.ceil((double) (((float) optJSONArray.length()) / ((float) 50)));
        int i = 0;
        while (((long) i) < chunkCount) {
            JSONObject body = new JSONObject();
            try {
                body.putOpt("wl", subArray(optJSONArray, i * 50, 50));
                body.putOpt("ae", Integer.valueOf(VERSION.SDK_INT));
                if (optLong != 0) {
                    body.putOpt("ft", Long.valueOf(optLong));
                }
                if (!TextUtils.isEmpty(optString)) {
                    body.putOpt("si", optString);
                }
            } catch (Exception e) {
                StatLog.logException(e);
            }
            JSONObject chunk = new JSONObject();
            try {
                chunk.putOpt("st", Long.valueOf(((long) i) + seq));
                chunk.putOpt("et", Long.valueOf(end));
                chunk.putOpt("ve", Integer.valueOf(20700));
                chunk.putOpt("ot", body);
            } catch (Exception e2) {
                StatLog.logException(e2);
            }
            // save sits outside any try, so an exception from the callback propagates to the
            // caller and the remaining chunks are skipped.
            statCallback.save(chunk, seq + ((long) i));
            i++;
        }
        return seq + chunkCount;
    }

    public static String decryptString(String encoded) {
        return decryptFromBase64(getKey(), encoded);
    }

    /**
     * Queries the stat.basic rows that match selection, decrypts each one into a StatRecord, and
     * returns RecordParser's output as JSON. Returns null when the cursor is null, empty, or an
     * exception occurs; the first two cases are also logged to the file.
     */
    public static JSONArray readDailyRecords(Context context, String selection) {
        Cursor cursor = null;
        try {
            cursor = getProviderClient(context).query(buildStatUri(context, "stat.basic"), null, selection, null, null);
            if (cursor == null) {
                logError(context, "cursor is null");
                return null;
            }
            if (!cursor.moveToFirst()) {
                cursor.close();
                cursor = null;
                logError(context, "cursor is empty");
                return null;
            }
            Map hashMap = new HashMap();
            List arrayList = new ArrayList();
            do {
                // A column is read only if it exists and is non-null, so missing columns stay null
                // and fall back to defaults below.
                String encodedTime = (cursor.getColumnIndex("te") < 0 || cursor.isNull(cursor.getColumnIndex("te"))) ? null : cursor.getString(cursor.getColumnIndex("te"));
                String encodedName =
                        (cursor.getColumnIndex("ne") < 0 || cursor.isNull(cursor.getColumnIndex("ne"))) ? null : cursor.getString(cursor.getColumnIndex("ne"));
                String encodedAttributes = (cursor.getColumnIndex("ats") < 0 || cursor.isNull(cursor.getColumnIndex("ats"))) ? null : cursor.getString(cursor
                        .getColumnIndex("ats"));
                String encodedExtra = (cursor.getColumnIndex("af") < 0 || cursor.isNull(cursor.getColumnIndex("af"))) ? null : cursor.getString(cursor.getColumnIndex("af"));
                String encodedFlow = (cursor.getColumnIndex("fl") < 0 || cursor.isNull(cursor.getColumnIndex("fl"))) ? null : cursor.getString(cursor.getColumnIndex("fl"));
                StatRecord statRecord = new StatRecord();
                long time = -1;
                // A row without a stored time gets key -1. A time that fails to decrypt becomes 0
                // through decryptToLong.
                if (!TextUtils.isEmpty(encodedTime)) {
                    time = decryptToLong(encodedTime);
                }
                statRecord.name = decryptString(encodedName);
                // A missing attributes value becomes "0"; a missing flow decrypts to 0 through
                // decryptToLong.
                statRecord.attributes = !TextUtils.isEmpty(encodedAttributes) ? decryptFromBase64(getKey(), encodedAttributes) : "0";
                statRecord.flow = decryptToLong(encodedFlow);
                if (!TextUtils.isEmpty(encodedExtra)) {
                    statRecord.extra = decryptString(encodedExtra);
                }
                // The map is keyed by time, so two rows with equal times keep only the later
                // record, while the list holds both keys.
                hashMap.put(time, statRecord);
                arrayList.add(time);
            } while (cursor.moveToNext());
            List records = new RecordParser().parse(arrayList, hashMap);
            if (records == null || records.size() == 0) {
                // An empty or null parse result is logged with both sizes, and toJsonArray still
                // runs, returning an empty array or null.
                logFatalMessage("parseData return null,keys:" + arrayList.size() + ",map:" + hashMap.size());
            }
            return toJsonArray(records);
        } catch (Exception e) {
            StatLog.logException(e);
            logFatalError(e);
            if (!TextUtils.isEmpty("readDaily exception,return null")) {
                // Appends a second entry after logFatalError's, in a shorter form with no
                // timestamp or SDK level.
                FileOutputStream out = openExternalFile("obretor/fatal_error.txt");
                if (out != null) {
                    PrintStream printStream = null;
                    try {
                        printStream = new PrintStream(out);
                        printStream.write(("tk=" + PushContext.getToken() + "|sv=20700|fl=[").getBytes());
                        printStream.append("readDaily exception,return null");
                        printStream.append("]\n");
                    } catch (Throwable th) {
                        th.getMessage();
                    } finally {
                        if (printStream != null) {
                            printStream.close();
                        }
                    }
                }
            }
            return null;
        } finally {
            // On the empty-cursor path cursor was already closed and set to null, so it isn't
            // closed twice here.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Like logFatalMessage, but also writes "st" with the formatted last stat upload time, or
     * "unknown" when context is null.
     */
    public static void logError(Context context, String message) {
        if (!TextUtils.isEmpty(message)) {
            FileOutputStream out = openExternalFile("obretor/fatal_error.txt");
            if (out != null) {
                PrintStream printStream = null;
                try {
                    printStream = new PrintStream(out);
                    printStream.write((new StringBuilder().append(formatTime(System.currentTimeMillis())).append("|st=").append(context == null ? "unknown"
                            : formatTime(PushUtil.getStatUploadTime(context))).append("|tk=").append(PushContext.getToken())
                            .append("|sv=20700").append("|av=").append(VERSION.SDK_INT).append("|fl=[").toString()).getBytes());
                    printStream.append(message);
                    printStream.append("]\n");
                } catch (Throwable th) {
                    th.getMessage();
                } finally {
                    if (printStream != null) {
                        printStream.close();
                    }
                }
            }
        }
    }

    /**
     * Chunks the report's top-level "al" array by 50 and returns seq + chunkCount. For example, 51
     * entries give 2 chunks, the second with one item. A missing or empty array returns seq
     * unchanged.
     */
    public static long reportAllRecords(JSONObject report, StatCallback statCallback, long seq, long end) {
        JSONArray optJSONArray;
        JSONObject optJSONObject;
        try {
            optJSONArray = report.optJSONArray("al");
            if (optJSONArray == null || optJSONArray.length() == 0) {
                return seq;
            }
            optJSONObject = report.optJSONObject("ot");
            if (optJSONObject != null) {
                // Removes "wl" from ot before ot is attached to every chunk; ot may be null, and
                // putOpt then leaves "ot" out.
                optJSONObject.remove("wl");
            }
        } catch (Exception e2) {
            StatLog.logException(e2);
            return seq;
        }
        long chunkCount = (long) Math.ceil((double) (((float) optJSONArray.length()) / ((float) 50)));
        int i = 0;
        while (((long) i) < chunkCount) {
            JSONObject chunk = new JSONObject();
            try {
                chunk.put("al", subArray(optJSONArray, i * 50, 50));
                chunk.putOpt("st", Long.valueOf(((long) i) + seq));
                chunk.putOpt("et", Long.valueOf(end));
                chunk.putOpt("ve", Integer.valueOf(20700));
                // Every chunk gets the same ot instance, so a later change to it shows up in all
                // the saved chunks that still hold it.
                chunk.putOpt("ot", optJSONObject);
            } catch (Exception e) {
                StatLog.logException(e);
            }
            // As in reportWifiLogs, a throwing save is not caught here and stops the loop.
            statCallback.save(chunk, seq + ((long) i));
            i++;
        }
        return seq + chunkCount;
    }

    /**
     * Same chunking as reportSessionLogs, applied to report.ot.dl, with "dl" removed from the
     * caller's ot before the loop.
     */
    public static long reportDeviceLogs(JSONObject report, StatCallback statCallback, long seq, long end) {
        if (report != null) {
            try {
                JSONObject optJSONObject = report.optJSONObject("ot");
                if (optJSONObject != null) {
                    JSONArray optJSONArray = optJSONObject.optJSONArray("dl");
                    if (optJSONArray != null && optJSONArray.length() != 0) {
                        long chunkCount = (long) Math.ceil((double) (((float) optJSONArray.length()) / ((float) 50)));
                        long optLong = optJSONObject.optLong("ft");
                        String optString = optJSONObject.optString("si");
                        optJSONObject.remove("dl");
                        int i = 0;
                        while (((long) i) < chunkCount) {
                            JSONObject body = new JSONObject();
                            try {
                                body.putOpt("dl", subArray(optJSONArray, i * 50, 50));
                                body.putOpt("ae", Integer.valueOf(VERSION.SDK_INT));
                                if (optLong != 0) {
                                    body.putOpt("ft", Long.valueOf(optLong));
                                }
                                if (!TextUtils.isEmpty(optString)) {
                                    body.putOpt("si", optString);
                                }
                            } catch (Exception e) {
                                StatLog.logException(e);
                            }
                            JSONObject chunk = new JSONObject();
                            try {
                                chunk.putOpt("st", Long.valueOf(((long) i) + seq));
                                chunk.putOpt("et", Long.valueOf(end));
                                chunk.putOpt("ve", Integer.valueOf(20700));
                                chunk.putOpt("ot", body);
                                chunk.putOpt("al", new JSONArray(decryptFromBase64(getKey(),
                                        "XVJo24WgsPoamOozgryiICOm6d4BW/rwLHEbJOf06360obqdo5gdSvFl54tvq5+kvNC/P6Qw9C7Z70vu8vdVUmssWqV8X3F6MLJy3Gi+6YPVJ7fn1APe+IX16w1uL71m2sG+TzeA2jxUI3cuhUDLZA")));
                                statCallback.save(chunk, seq + ((long) i));
                            } catch (Exception e2) {
                                StatLog.logException(e2);
                            }
                            i++;
                        }
                        seq += chunkCount;
                    }
                }
            } catch (Exception e3) {
                StatLog.logException(e3);
            }
        }
        return seq;
    }

    /**
     * Each element must be a StatReporter; any other type throws ClassCastException, which
     * readDailyRecords catches and turns into null.
     */
    static JSONArray toJsonArray(List list) {
        if (list == null) {
            return null;
        }
        JSONArray array = new JSONArray();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            array.put(((StatReporter) it.next()).toJson());
        }
        return array;
    }

    public static String getProviderAuthority(Context context) {
        // The authority is the app's package name plus a fixed suffix, so each app using this code
        // addresses its own provider.
        return context.getPackageName() + ".obretor.push.provider";
    }

    public static Uri buildStatUri(Context context, String path) {
        return Uri.parse("content://" + getProviderAuthority(context) + "/" + path);
    }

    /**
     * Formats as year-month-day hour:minute:second.millis in the default time zone, with two-digit
     * fields and a three-digit millisecond part. Returns "formatTime error" if formatting throws.
     */
    public static String formatTime(long time) {
        String fallback = "formatTime error";
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            return String.format(Locale.getDefault(), "%d-%02d-%02d %02d:%02d:%02d.%03d", Integer.valueOf(calendar.get(Calendar.YEAR)), Integer.valueOf(calendar.get(Calendar.MONTH) + 1), Integer
                    .valueOf(calendar.get(Calendar.DAY_OF_MONTH)), Integer.valueOf(calendar.get(Calendar.HOUR_OF_DAY)), Integer.valueOf(calendar.get(Calendar.MINUTE)), Integer.valueOf(calendar.get(Calendar.SECOND)), Integer
                    .valueOf(calendar.get(Calendar.MILLISECOND)));
        } catch (Exception e) {
            return fallback;
        }
    }

    /**
     * Deletes the stat.basic rows that match selection; a null selection is passed to the provider
     * unchanged. Failures are logged and written to the file, never thrown.
     */
    public static void deleteRecords(Context context, String selection) {
        try {
            getProviderClient(context).delete(buildStatUri(context, "stat.basic"), selection, null);
        } catch (Exception e) {
            StatLog.logException(e);
            logFatalError(e);
        }
    }

    /**
     * Same chunking as reportSessionLogs, applied to report.ot.ap; each chunk also carries the
     * decrypted fixed "al" array, and a decryption failure means that chunk is not saved.
     */
    public static long reportAppLogs(JSONObject report, StatCallback statCallback, long seq, long end) {
        if (report != null) {
            try {
                JSONObject optJSONObject = report.optJSONObject("ot");
                if (optJSONObject != null) {
                    JSONArray optJSONArray = optJSONObject.optJSONArray("ap");
                    if (optJSONArray != null && optJSONArray.length() != 0) {
                        long chunkCount = (long) Math.ceil((double) (((float) optJSONArray.length()) / ((float) 50)));
                        long optLong = optJSONObject.optLong("ft");
                        String optString = optJSONObject.optString("si");
                        optJSONObject.remove("ap");
                        int i = 0;
                        while (((long) i) < chunkCount) {
                            JSONObject body = new JSONObject();
                            try {
                                body.putOpt("ap", subArray(optJSONArray, i * 50, 50));
                                body.putOpt("ae", Integer.valueOf(VERSION.SDK_INT));
                                if (optLong != 0) {
                                    body.putOpt("ft", Long.valueOf(optLong));
                                }
                                if (!TextUtils.isEmpty(optString)) {
                                    body.putOpt("si", optString);
                                }
                            } catch (Exception e) {
                                StatLog.logException(e);
                            }
                            JSONObject chunk = new JSONObject();
                            try {
                                chunk.putOpt("st", Long.valueOf(((long) i) + seq));
                                chunk.putOpt("et", Long.valueOf(end));
                                chunk.putOpt("ve", Integer.valueOf(20700));
                                chunk.putOpt("ot", body);
                                chunk.putOpt("al", new JSONArray(decryptFromBase64(getKey(),
                                        "XVJo24WgsPoamOozgryiICOm6d4BW/rwLHEbJOf06360obqdo5gdSvFl54tvq5+kvNC/P6Qw9C7Z70vu8vdVUmssWqV8X3F6MLJy3Gi+6YPVJ7fn1APe+IX16w1uL71m2sG+TzeA2jxUI3cuhUDLZA")));
                                statCallback.save(chunk, seq + ((long) i));
                            } catch (Exception e2) {
                                StatLog.logException(e2);
                            }
                            i++;
                        }
                        seq += chunkCount;
                    }
                }
            } catch (Exception e3) {
                StatLog.logException(e3);
            }
        }
        return seq;
    }
}
