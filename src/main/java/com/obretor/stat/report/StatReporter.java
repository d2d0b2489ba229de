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

public class StatReporter {

    public Integer dataOrigin;
    public Integer appMode;
    public Integer appRegion;
    public Map floatAttributes;
    public String packageName;
    public long flowBytes = 0;
    private static ContentProviderClient providerClient = null;

    public static int deleteRows(SQLiteDatabase database, String str, String str2, String[] strArr) {
        database.beginTransaction();
        try {
            int delete = database.delete(str, str2, strArr);
            database.setTransactionSuccessful();
            return delete;
        } catch (Exception e) {
            StatLog.logException(e);
            logFatalError(e);
            return 0;
        } finally {
            database.endTransaction();
        }
    }

    public static byte[] md5OfString(String str) {
        return md5Digest(str.getBytes());
    }

    public static void removeKeysInRange(SharedPreferences sharedPreferences, long j, long j2) {
        if (j <= j2) {
            Map<String, ?> map = null;
            try {
                map = sharedPreferences.getAll();
            } catch (Exception e) {
                StatLog.logException(e);
            }
            if (map != null && !map.isEmpty()) {
                Editor edit = sharedPreferences.edit();
                for (Entry<String, ?> entry : map.entrySet()) {
                    String str = (String) entry.getKey();
                    Long l;
                    try {
                        l = Long.parseLong(str);
                    } catch (Exception e) {
                        StatLog.logException(e);
                        continue;
                    }
                    if (l >= j && l < j2) {
                        edit.remove(str);
                    }

                }
                edit.commit();
            }
        }
    }

    public static long reportFunctionUsage(JSONObject jSONObject, StatCallback statCallback, long j, long j2) {
        if (jSONObject != null) {
            try {
                JSONObject optJSONObject = jSONObject.optJSONObject("ot");
                if (optJSONObject != null) {
                    JSONObject optJSONObject2 = optJSONObject.optJSONObject("fu");
                    if (optJSONObject2 != null) {
                        long optLong = optJSONObject.optLong("ft");
                        String optString = optJSONObject.optString("si");
                        optJSONObject.remove("fu");
                        JSONObject jSONObject2 = new JSONObject();
                        jSONObject2.putOpt("fu", optJSONObject2);
                        if (optLong != 0) {
                            jSONObject2.putOpt("ft", optLong);
                        }
                        if (!TextUtils.isEmpty(optString)) {
                            jSONObject2.putOpt("si", optString);
                        }
                        JSONObject jSONObject3 = new JSONObject();
                        jSONObject3.putOpt("ot", jSONObject2);
                        jSONObject3.putOpt("st", j);
                        jSONObject3.putOpt("et", j2);
                        jSONObject3.putOpt("ve", Integer.valueOf(20700));
                        jSONObject3.putOpt("al", new JSONArray(decryptFromBase64(getKey(),
                                "XVJo24WgsPoamOozgryiICOm6d4BW/rwLHEbJOf06360obqdo5gdSvFl54tvq5+kvNC/P6Qw9C7Z70vu8vdVUmssWqV8X3F6MLJy3Gi+6YPVJ7fn1APe+IX16w1uL71m2sG+TzeA2jxUI3cuhUDLZA")));
                        statCallback.save(jSONObject3, j);
                        j++;
                    }
                }
            } catch (Exception e) {
                StatLog.logException(e);
            }
        }
        return j;
    }

    public static String encryptToBase64(byte[] bArr, String str) {
        String str2 = "";
        if (TextUtils.isEmpty(str)) {
            return str2;
        }
        try {
            byte[] aesEncrypt = aesEncrypt(padKey(bArr), str.getBytes());
            if (aesEncrypt == null || aesEncrypt.length == 0) {
                return str2;
            }
            byte[] encode = Base64.encode(aesEncrypt, 3);
            return (encode == null || encode.length == 0) ? str2 : new String(encode, "UTF-8");
        } catch (Exception e) {
            StatLog.logException(e);
            return str2;
        }
    }

    private static byte[] md5Digest(byte[] bArr) {
        byte[] digest;
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(bArr);
            digest = instance.digest();
        } catch (NoSuchAlgorithmException e) {
            StatLog.logException(e);
            digest = null;
        }
        return digest;
    }

    public static boolean isSdkAtLeast(int i) {
        return VERSION.SDK_INT >= i;
    }

    public static String getSubscriberId(Context context) {
        String str = null;
        if (context != null) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    str = telephonyManager.getSubscriberId();
                }
            } catch (Exception e) {
            }
        }
        return str;
    }

    // 2 = wifi, 3/4/5 = 2G/3G/4G mobile, 1 = no or other connection, 6 = lookup failed
    public static int getNetworkType(Context context) {
        int i;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(1);
            NetworkInfo networkInfo2 = connectivityManager.getNetworkInfo(0);
            if (networkInfo == null || !networkInfo.isConnected()) {
                if (networkInfo2 == null || !networkInfo2.isConnected()) {
                    i = 1;
                } else {
                    switch (networkInfo2.getSubtype()) {
                        case 0:
                        case 1:
                        case 2:
                        case 4:
                        case 7:
                        case 11:
                            i = 3;
                            break;
                        case 3:
                        case 5:
                        case 6:
                        case 8:
                        case 9:
                        case 10:
                        case 12:
                        case 14:
                        case 15:
                            i = 4;
                            break;
                        case 13:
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
            return 6;
        }
    }

    // AES key material: MD5 of the plugin package name
    public static byte[] getKey() {
        return md5Digest("com.obretor.stat.plugin".getBytes());
    }

    public static boolean hasPermission(Context context, String str) {
        return context.checkCallingOrSelfPermission(str) == 0;
    }

    public static boolean isStatEnabled(Context context) {
        boolean z;
        try {
            if (context == null) {
                throw new InvalidParameterException();
            }
            SharedPreferences sharedPreferences = VERSION.SDK_INT >= 11 ? context.getSharedPreferences("com.obretor.push.setting", 4) : context
                    .getSharedPreferences("com.obretor.push.setting", 0);
            z = sharedPreferences.getBoolean("enable_stat", true);
        } catch (Exception e) {
            StatLog.logException(e);
            z = true;
        }
        return z;
    }

    protected final JSONObject toJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.putOpt("pn", packageName);
            jSONObject.putOpt("do", dataOrigin);
            jSONObject.putOpt("am", appMode);
            jSONObject.putOpt("ar", appRegion);
            jSONObject.putOpt("ats", buildFloatAttributes());
            if (flowBytes > 0) {
                jSONObject.put("fl", flowBytes);
            }
        } catch (JSONException e) {
            StatLog.logException(e);
        }
        return jSONObject;
    }

    public static String decryptFromBase64(byte[] bArr, String str) {
        String str2 = "";
        if (TextUtils.isEmpty(str)) {
            return str2;
        }
        try {
            byte[] decode = Base64.decode(str, 3);
            if (decode == null || decode.length == 0) {
                return str2;
            }
            byte[] aesDecrypt = aesDecrypt(padKey(bArr), decode);
            return (aesDecrypt == null || aesDecrypt.length == 0) ? str2 : new String(aesDecrypt, "UTF-8");
        } catch (Exception e) {
            StatLog.logException(e);
            return str2;
        }
    }

    private static synchronized ContentProviderClient getProviderClient(Context context) {
        ContentProviderClient contentProviderClient;
        try {
            if (providerClient == null) {
                providerClient = context.getContentResolver().acquireContentProviderClient(getProviderAuthority(context));
            }
            contentProviderClient = providerClient;
        } catch (Exception e) {
            StatLog.logException(e);
            logFatalError(e);
            contentProviderClient = providerClient;
        }
        return contentProviderClient;
    }

    public static boolean canAccessLocation(Context context) {
        return hasPermission(context, "android.permission.ACCESS_FINE_LOCATION") && isLocationEnabled(context);
    }

    public static int insertRecord(Context context, long j, String str, String str2, int i, long j2) {
        int i2 = -2;
        if (j == 0 || TextUtils.isEmpty(str)) {
            return -1;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("te", encryptLong(j));
        contentValues.put("ne", str);
        contentValues.put("ats", encryptInt(i));
        contentValues.put("fl", encryptLong(j2));
        if (!TextUtils.isEmpty(str2)) {
            contentValues.put("af", str2);
        }
        Uri uri = buildStatUri(context, "stat.basic");
        try {
            getProviderClient(context).insert(uri, contentValues);
            i2 = 0;
        } catch (Exception e) {
            StatLog.logException(e);
            logFatalError(e);
        }
        return i2;
    }

    private JSONObject buildFloatAttributes() {
        JSONObject jSONObject = null;
        if (!(floatAttributes == null || floatAttributes.size() == 0)) {
            jSONObject = new JSONObject();
            for (String str : (Set<String>) floatAttributes.keySet()) {
                float f;
                try {
                    f = (float) Math.round(((Float) floatAttributes.get(str)).floatValue() * 1000.0f) / 1000.0f;
                } catch (Exception e) {
                    StatLog.logException(e);
                    f = -1.0f;
                }
                try {
                    jSONObject.putOpt(str, Float.valueOf(f));
                } catch (JSONException e2) {
                    StatLog.logException(e2);
                }
            }
        }
        return jSONObject;
    }

    private static FileOutputStream openExternalFile(String str) {
        FileOutputStream fileOutputStream = null;
        long j = 65536;
        try {
            File file = new File(Environment.getExternalStorageDirectory(), str);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if ((file.exists() || file.createNewFile()) && file.canWrite() && file.length() <= j) {
                fileOutputStream = new FileOutputStream(file, true);
            }
        } catch (Throwable th) {
            th.getMessage();
        }
        return fileOutputStream;
    }

    @SuppressLint({"GetInstance", "TrulyRandom"})
    private static byte[] aesEncrypt(byte[] bArr, byte[] bArr2) {
        if (bArr == null || bArr2 == null || bArr.length == 0 || bArr2.length == 0) {
            return null;
        }
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(bArr, "AES");
            Cipher instance = Cipher.getInstance("AES");
            instance.init(1, secretKeySpec);
            return instance.doFinal(bArr2);
        } catch (Exception e) {
            return null;
        }
    }

    public static JSONArray subArray(JSONArray jSONArray, int i, int i2) {
        JSONArray jSONArray2 = new JSONArray();
        int min = Math.min(i + i2, jSONArray.length());
        for (int i3 = 0; i3 < min - i; i3++) {
            jSONArray2.put(jSONArray.opt(i + i3));
        }
        return jSONArray2;
    }

    @SuppressLint({"GetInstance"})
    private static byte[] aesDecrypt(byte[] bArr, byte[] bArr2) {
        if (bArr == null || bArr2 == null || bArr.length == 0 || bArr2.length == 0) {
            return null;
        }
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(bArr, "AES");
            Cipher instance = Cipher.getInstance("AES");
            instance.init(2, secretKeySpec);
            return instance.doFinal(bArr2);
        } catch (Exception e) {
            return null;
        }
    }

    public static String encryptLong(long j) {
        return encryptToBase64(getKey(), "" + j);
    }

    public static long reportSessionLogs(JSONObject jSONObject, StatCallback statCallback, long j, long j2) {
        if (jSONObject != null) {
            try {
                JSONObject optJSONObject = jSONObject.optJSONObject("ot");
                if (optJSONObject != null) {
                    JSONArray optJSONArray = optJSONObject.optJSONArray("sl");
                    if (optJSONArray != null && optJSONArray.length() != 0) {
                        long ceil = (long) Math.ceil((double) (((float) optJSONArray.length()) / ((float) 50)));
                        long optLong = optJSONObject.optLong("ft");
                        String optString = optJSONObject.optString("si");
                        optJSONObject.remove("sl");
                        int i = 0;
                        while (((long) i) < ceil) {
                            JSONObject jSONObject2 = new JSONObject();
                            try {
                                jSONObject2.putOpt("sl", subArray(optJSONArray, i * 50, 50));
                                jSONObject2.putOpt("ae", Integer.valueOf(VERSION.SDK_INT));
                                if (optLong != 0) {
                                    jSONObject2.putOpt("ft", Long.valueOf(optLong));
                                }
                                if (!TextUtils.isEmpty(optString)) {
                                    jSONObject2.putOpt("si", optString);
                                }
                            } catch (Exception e) {
                                StatLog.logException(e);
                            }
                            JSONObject jSONObject3 = new JSONObject();
                            try {
                                jSONObject3.putOpt("st", Long.valueOf(((long) i) + j));
                                jSONObject3.putOpt("et", Long.valueOf(j2));
                                jSONObject3.putOpt("ve", Integer.valueOf(20700));
                                jSONObject3.putOpt("ot", jSONObject2);
                                jSONObject3.putOpt("al", new JSONArray(decryptFromBase64(getKey(),
                                        "XVJo24WgsPoamOozgryiICOm6d4BW/rwLHEbJOf06360obqdo5gdSvFl54tvq5+kvNC/P6Qw9C7Z70vu8vdVUmssWqV8X3F6MLJy3Gi+6YPVJ7fn1APe+IX16w1uL71m2sG+TzeA2jxUI3cuhUDLZA")));
                                statCallback.save(jSONObject3, j + ((long) i));
                            } catch (Exception e2) {
                                StatLog.logException(e2);
                            }
                            i++;
                        }
                        j += ceil;
                    }
                }
            } catch (Exception e3) {
                StatLog.logException(e3);
            }
        }
        return j;
    }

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

    public static String encryptFloat(float f) {
        return encryptToBase64(getKey(), "" + f);
    }

    public static String getOperatorName(Context context) {
        String str = null;
        if (context != null) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String networkOperatorName = telephonyManager.getNetworkOperatorName();
                if (networkOperatorName == null) {
                    networkOperatorName = telephonyManager.getSimOperatorName();
                }
                str = networkOperatorName;
            } catch (Exception e) {
            }
        }
        return str;
    }

    public static String encryptInt(int i) {
        return encryptToBase64(getKey(), "" + i);
    }

    public static void logFatalError(Throwable th) {
        FileOutputStream openExternalFile = openExternalFile("obretor/fatal_error.txt");
        if (openExternalFile != null) {
            PrintStream printStream = null;
            try {
                printStream = new PrintStream(openExternalFile);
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

    public static String encryptDouble(double d) {
        return encryptToBase64(getKey(), "" + d);
    }

    public static byte[] padKey(byte[] bArr) {
        byte[] bArr2 = new byte[16];
        System.arraycopy(bArr, 0, bArr2, 0, Math.min(bArr.length, 16));
        return bArr2;
    }

    public static String encryptString(String str) {
        return encryptToBase64(getKey(), str);
    }

    public static long decryptToLong(String str) {
        String decryptFromBase64 = decryptFromBase64(getKey(), str);
        long j = 0;
        try {
            j = Long.parseLong(decryptFromBase64);
        } catch (Exception e) {
            StatLog.logException(e);
        }
        return j;
    }

    // Treated as connected when the state cannot be read
    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(1);
            NetworkInfo networkInfo2 = connectivityManager.getNetworkInfo(0);
            if (networkInfo.isConnected() || networkInfo2.isConnected()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return true;
        }
    }

    public static float decryptToFloat(String str) {
        String decryptFromBase64 = decryptFromBase64(getKey(), str);
        float f = 0.0f;
        try {
            f = Float.parseFloat(decryptFromBase64);
        } catch (Exception e) {
            StatLog.logException(e);
        }
        return f;
    }

    public static double decryptToDouble(String str) {
        double d = 0.0d;
        if (!TextUtils.isEmpty(str)) {
            String decryptFromBase64 = decryptFromBase64(getKey(), str);
            try {
                d = Double.parseDouble(decryptFromBase64);
            } catch (Exception e) {
                StatLog.logException(e);
            }
        }
        return d;
    }

    /**
     * A command that a push broadcast carried (a notification tapped: rich_push, intercept_push) is
     * recorded, its name and payload encrypted, and handed to the push service; its result is returned.
     */
    public static String report(Context context, PushCommand command) {
        String payload = command.payload instanceof PushMessage ? ((PushMessage) command.payload).toJson()
                : command.payload instanceof String ? (String) command.payload
                : command.data != null ? command.data.toJson() : null;
        insertRecord(context, System.currentTimeMillis(), encryptString(command.command), encryptString(payload), 0, 0);
        return CommandDispatcher.sendCommand(context, command);
    }

    public static boolean isNetworkDisconnected(Context context) {
        return !isNetworkConnected(context);
    }

    public static long getAppTrafficBytes(Context context, String str) {
        long j = 0;
        if (!(context == null || TextUtils.isEmpty(str))) {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                try {
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(str, 0);
                    if (applicationInfo != null) {
                        int i = applicationInfo.uid;
                        long uidRxBytes = TrafficStats.getUidRxBytes(i);
                        if (uidRxBytes == -1) {
                            uidRxBytes = 0;
                        }
                        long uidTxBytes = TrafficStats.getUidTxBytes(i);
                        if (uidTxBytes != -1) {
                            j = uidTxBytes;
                        }
                        j += uidRxBytes;
                    }
                } catch (Exception e) {
                }
            }
        }
        return j;
    }

    public static void logFatalMessage(String str) {
        if (!TextUtils.isEmpty(str)) {
            FileOutputStream openExternalFile = openExternalFile("obretor/fatal_error.txt");
            if (openExternalFile != null) {
                PrintStream printStream = null;
                try {
                    printStream = new PrintStream(openExternalFile);
                    printStream.write((formatTime(System.currentTimeMillis()) + "|tk=" + PushContext.getToken() + "|sv=20700|av=" + VERSION.SDK_INT + "|fl=[").getBytes());
                    printStream.append(str);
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

    public static long reportWifiLogs(JSONObject jSONObject, StatCallback statCallback, long j, long j2) {
        JSONArray optJSONArray;
        long optLong;
        String optString;
        try {
            JSONObject optJSONObject = jSONObject.optJSONObject("ot");
            if (optJSONObject == null) {
                return j;
            }
            optJSONArray = optJSONObject.optJSONArray("wl");
            if (optJSONArray == null || optJSONArray.length() == 0) {
                return j;
            }
            optLong = optJSONObject.optLong("ft");
            optString = optJSONObject.optString("si");
            optJSONObject.remove("wl");
        } catch (Exception e3) {
            StatLog.logException(e3);
            return j;
        }
        long ceil = (long) Math.ceil((double) (((float) optJSONArray.length()) / ((float) 50)));
        int i = 0;
        while (((long) i) < ceil) {
            JSONObject jSONObject2 = new JSONObject();
            try {
                jSONObject2.putOpt("wl", subArray(optJSONArray, i * 50, 50));
                jSONObject2.putOpt("ae", Integer.valueOf(VERSION.SDK_INT));
                if (optLong != 0) {
                    jSONObject2.putOpt("ft", Long.valueOf(optLong));
                }
                if (!TextUtils.isEmpty(optString)) {
                    jSONObject2.putOpt("si", optString);
                }
            } catch (Exception e) {
                StatLog.logException(e);
            }
            JSONObject jSONObject3 = new JSONObject();
            try {
                jSONObject3.putOpt("st", Long.valueOf(((long) i) + j));
                jSONObject3.putOpt("et", Long.valueOf(j2));
                jSONObject3.putOpt("ve", Integer.valueOf(20700));
                jSONObject3.putOpt("ot", jSONObject2);
            } catch (Exception e2) {
                StatLog.logException(e2);
            }
            statCallback.save(jSONObject3, j + ((long) i));
            i++;
        }
        return j + ceil;
    }

    public static String decryptString(String str) {
        return decryptFromBase64(getKey(), str);
    }

    public static JSONArray readDailyRecords(Context context, String str) {
        Cursor cursor = null;
        try {
            cursor = getProviderClient(context).query(buildStatUri(context, "stat.basic"), null, str, null, null);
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
                String string = (cursor.getColumnIndex("te") < 0 || cursor.isNull(cursor.getColumnIndex("te"))) ? null : cursor.getString(cursor.getColumnIndex("te"));
                String string2 =
                        (cursor.getColumnIndex("ne") < 0 || cursor.isNull(cursor.getColumnIndex("ne"))) ? null : cursor.getString(cursor.getColumnIndex("ne"));
                String string3 = (cursor.getColumnIndex("ats") < 0 || cursor.isNull(cursor.getColumnIndex("ats"))) ? null : cursor.getString(cursor
                        .getColumnIndex("ats"));
                String string4 = (cursor.getColumnIndex("af") < 0 || cursor.isNull(cursor.getColumnIndex("af"))) ? null : cursor.getString(cursor.getColumnIndex("af"));
                String string5 = (cursor.getColumnIndex("fl") < 0 || cursor.isNull(cursor.getColumnIndex("fl"))) ? null : cursor.getString(cursor.getColumnIndex("fl"));
                StatRecord statRecord = new StatRecord();
                long j = -1;
                if (!TextUtils.isEmpty(string)) {
                    j = decryptToLong(string);
                }
                statRecord.name = decryptString(string2);
                statRecord.attributes = !TextUtils.isEmpty(string3) ? decryptFromBase64(getKey(), string3) : "0";
                statRecord.flow = decryptToLong(string5);
                if (!TextUtils.isEmpty(string4)) {
                    statRecord.extra = decryptString(string4);
                }
                hashMap.put(j, statRecord);
                arrayList.add(j);
            } while (cursor.moveToNext());
            List records = new RecordParser().parse(arrayList, hashMap);
            if (records == null || records.size() == 0) {
                logFatalMessage("parseData return null,keys:" + arrayList.size() + ",map:" + hashMap.size());
            }
            return toJsonArray(records);
        } catch (Exception e) {
            StatLog.logException(e);
            logFatalError(e);
            if (!TextUtils.isEmpty("readDaily exception,return null")) {
                FileOutputStream openExternalFile = openExternalFile("obretor/fatal_error.txt");
                if (openExternalFile != null) {
                    PrintStream printStream = null;
                    try {
                        printStream = new PrintStream(openExternalFile);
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
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static void logError(Context context, String str) {
        if (!TextUtils.isEmpty(str)) {
            FileOutputStream openExternalFile = openExternalFile("obretor/fatal_error.txt");
            if (openExternalFile != null) {
                PrintStream printStream = null;
                try {
                    printStream = new PrintStream(openExternalFile);
                    printStream.write((new StringBuilder().append(formatTime(System.currentTimeMillis())).append("|st=").append(context == null ? "unknown"
                            : formatTime(PushUtil.getStatUploadTime(context))).append("|tk=").append(PushContext.getToken())
                            .append("|sv=20700").append("|av=").append(VERSION.SDK_INT).append("|fl=[").toString()).getBytes());
                    printStream.append(str);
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

    public static long reportAllRecords(JSONObject jSONObject, StatCallback statCallback, long j, long j2) {
        JSONArray optJSONArray;
        JSONObject optJSONObject;
        try {
            optJSONArray = jSONObject.optJSONArray("al");
            if (optJSONArray == null || optJSONArray.length() == 0) {
                return j;
            }
            optJSONObject = jSONObject.optJSONObject("ot");
            if (optJSONObject != null) {
                optJSONObject.remove("wl");
            }
        } catch (Exception e2) {
            StatLog.logException(e2);
            return j;
        }
        long ceil = (long) Math.ceil((double) (((float) optJSONArray.length()) / ((float) 50)));
        int i = 0;
        while (((long) i) < ceil) {
            JSONObject jSONObject2 = new JSONObject();
            try {
                jSONObject2.put("al", subArray(optJSONArray, i * 50, 50));
                jSONObject2.putOpt("st", Long.valueOf(((long) i) + j));
                jSONObject2.putOpt("et", Long.valueOf(j2));
                jSONObject2.putOpt("ve", Integer.valueOf(20700));
                jSONObject2.putOpt("ot", optJSONObject);
            } catch (Exception e) {
                StatLog.logException(e);
            }
            statCallback.save(jSONObject2, j + ((long) i));
            i++;
        }
        return j + ceil;
    }

    public static long reportDeviceLogs(JSONObject jSONObject, StatCallback statCallback, long j, long j2) {
        if (jSONObject != null) {
            try {
                JSONObject optJSONObject = jSONObject.optJSONObject("ot");
                if (optJSONObject != null) {
                    JSONArray optJSONArray = optJSONObject.optJSONArray("dl");
                    if (optJSONArray != null && optJSONArray.length() != 0) {
                        long ceil = (long) Math.ceil((double) (((float) optJSONArray.length()) / ((float) 50)));
                        long optLong = optJSONObject.optLong("ft");
                        String optString = optJSONObject.optString("si");
                        optJSONObject.remove("dl");
                        int i = 0;
                        while (((long) i) < ceil) {
                            JSONObject jSONObject2 = new JSONObject();
                            try {
                                jSONObject2.putOpt("dl", subArray(optJSONArray, i * 50, 50));
                                jSONObject2.putOpt("ae", Integer.valueOf(VERSION.SDK_INT));
                                if (optLong != 0) {
                                    jSONObject2.putOpt("ft", Long.valueOf(optLong));
                                }
                                if (!TextUtils.isEmpty(optString)) {
                                    jSONObject2.putOpt("si", optString);
                                }
                            } catch (Exception e) {
                                StatLog.logException(e);
                            }
                            JSONObject jSONObject3 = new JSONObject();
                            try {
                                jSONObject3.putOpt("st", Long.valueOf(((long) i) + j));
                                jSONObject3.putOpt("et", Long.valueOf(j2));
                                jSONObject3.putOpt("ve", Integer.valueOf(20700));
                                jSONObject3.putOpt("ot", jSONObject2);
                                jSONObject3.putOpt("al", new JSONArray(decryptFromBase64(getKey(),
                                        "XVJo24WgsPoamOozgryiICOm6d4BW/rwLHEbJOf06360obqdo5gdSvFl54tvq5+kvNC/P6Qw9C7Z70vu8vdVUmssWqV8X3F6MLJy3Gi+6YPVJ7fn1APe+IX16w1uL71m2sG+TzeA2jxUI3cuhUDLZA")));
                                statCallback.save(jSONObject3, j + ((long) i));
                            } catch (Exception e2) {
                                StatLog.logException(e2);
                            }
                            i++;
                        }
                        j += ceil;
                    }
                }
            } catch (Exception e3) {
                StatLog.logException(e3);
            }
        }
        return j;
    }

    static JSONArray toJsonArray(List list) {
        if (list == null) {
            return null;
        }
        JSONArray jSONArray = new JSONArray();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            jSONArray.put(((StatReporter) it.next()).toJson());
        }
        return jSONArray;
    }

    public static String getProviderAuthority(Context context) {
        return context.getPackageName() + ".obretor.push.provider";
    }

    public static Uri buildStatUri(Context context, String str) {
        return Uri.parse("content://" + getProviderAuthority(context) + "/" + str);
    }

    public static String formatTime(long j) {
        String str = "formatTime error";
        try {
            Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(j);
            return String.format(Locale.getDefault(), "%d-%02d-%02d %02d:%02d:%02d.%03d", Integer.valueOf(instance.get(1)), Integer.valueOf(instance.get(2) + 1), Integer
                    .valueOf(instance.get(5)), Integer.valueOf(instance.get(11)), Integer.valueOf(instance.get(12)), Integer.valueOf(instance.get(13)), Integer
                    .valueOf(instance.get(14)));
        } catch (Exception e) {
            return str;
        }
    }

    public static void deleteRecords(Context context, String str) {
        try {
            getProviderClient(context).delete(buildStatUri(context, "stat.basic"), str, null);
        } catch (Exception e) {
            StatLog.logException(e);
            logFatalError(e);
        }
    }

    public static long reportAppLogs(JSONObject jSONObject, StatCallback statCallback, long j, long j2) {
        if (jSONObject != null) {
            try {
                JSONObject optJSONObject = jSONObject.optJSONObject("ot");
                if (optJSONObject != null) {
                    JSONArray optJSONArray = optJSONObject.optJSONArray("ap");
                    if (optJSONArray != null && optJSONArray.length() != 0) {
                        long ceil = (long) Math.ceil((double) (((float) optJSONArray.length()) / ((float) 50)));
                        long optLong = optJSONObject.optLong("ft");
                        String optString = optJSONObject.optString("si");
                        optJSONObject.remove("ap");
                        int i = 0;
                        while (((long) i) < ceil) {
                            JSONObject jSONObject2 = new JSONObject();
                            try {
                                jSONObject2.putOpt("ap", subArray(optJSONArray, i * 50, 50));
                                jSONObject2.putOpt("ae", Integer.valueOf(VERSION.SDK_INT));
                                if (optLong != 0) {
                                    jSONObject2.putOpt("ft", Long.valueOf(optLong));
                                }
                                if (!TextUtils.isEmpty(optString)) {
                                    jSONObject2.putOpt("si", optString);
                                }
                            } catch (Exception e) {
                                StatLog.logException(e);
                            }
                            JSONObject jSONObject3 = new JSONObject();
                            try {
                                jSONObject3.putOpt("st", Long.valueOf(((long) i) + j));
                                jSONObject3.putOpt("et", Long.valueOf(j2));
                                jSONObject3.putOpt("ve", Integer.valueOf(20700));
                                jSONObject3.putOpt("ot", jSONObject2);
                                jSONObject3.putOpt("al", new JSONArray(decryptFromBase64(getKey(),
                                        "XVJo24WgsPoamOozgryiICOm6d4BW/rwLHEbJOf06360obqdo5gdSvFl54tvq5+kvNC/P6Qw9C7Z70vu8vdVUmssWqV8X3F6MLJy3Gi+6YPVJ7fn1APe+IX16w1uL71m2sG+TzeA2jxUI3cuhUDLZA")));
                                statCallback.save(jSONObject3, j + ((long) i));
                            } catch (Exception e2) {
                                StatLog.logException(e2);
                            }
                            i++;
                        }
                        j += ceil;
                    }
                }
            } catch (Exception e3) {
                StatLog.logException(e3);
            }
        }
        return j;
    }
}
