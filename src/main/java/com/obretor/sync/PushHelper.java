/*
 * Static helpers for the push client: a preferences-backed cache of pending requests,
 * vendor-channel detection and registration, component and service wake-up, HTTP and plugin
 * download, location lookup, and device and network facts. The save and put methods store outgoing
 * requests under prefixed keys such as add_app_, add_tag_, click_, stat_ and packet_.
 * updateRequestCache and removeRequest clear those keys once a packet covers them, and replayCache
 * re-sends whatever remains through a RequestSender. getVendorType detects the brand group once
 * and caches it through PushUtil; isPluginInstalled, getJarName, checkSdkVersion, registerWithSdk,
 * enablePush and disablePush all branch on that value. The cache lives in one lazily opened
 * SharedPreferences held by a private singleton, so PushContext.getContext() must return a context
 * before first use. Network work is handed to TaskExecutor tasks, while httpPost, downloadPlugin
 * and lookupIp block the calling thread.
 */
package com.obretor.sync;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.obretor.event.model.EventState;
import com.obretor.plugin.PluginManager;
import com.obretor.push.AppRecord;
import com.obretor.push.CommandDispatcher;
import com.obretor.push.PushCommand;
import com.obretor.push.PushContext;
import com.obretor.push.PushNotifier;
import com.obretor.push.RequestSender;
import com.obretor.push.protocol.AddAppBody;
import com.obretor.push.protocol.AliasRequest;
import com.obretor.push.protocol.AppRequest;
import com.obretor.push.protocol.ClickMessage;
import com.obretor.push.protocol.DailyStat;
import com.obretor.push.protocol.DeleteAppBody;
import com.obretor.push.protocol.LocationInfo;
import com.obretor.push.protocol.Packet;
import com.obretor.push.protocol.PacketType;
import com.obretor.push.protocol.RequestBody;
import com.obretor.push.protocol.TagRequest;
import com.obretor.thirdpush.hw.HWPushManager;
import com.obretor.util.PushUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushHelper {
    /**
     * Singleton created lazily by getInstance; it exists only to carry the prefs field between
     * calls.
     */
    private static PushHelper instance;
    /**
     * Cached request store, opened by getPrefs. While PushContext has no context it stays null,
     * and getPrefs tries again on every call.
     */
    private SharedPreferences prefs;

    private PushHelper() {
    }

    /**
     * Stores the tag set as a JSON array under "add_tag_" plus tagName, replacing any earlier set.
     * updateRequestCache clears this key using the request's appId text, so the entry is cleared
     * only when the same string is passed here.
     */
    public static void addTag(String tagName, Set<Short> set) {
        putTags(addTagKey(tagName), set);
    }

    /**
     * Overwrites any earlier value for the same aliasName. On replay, the key suffix comes back as
     * the first argument to RequestSender.bindAlias.
     */
    public static void bindAlias(String aliasName, String aliasValue) {
        putPref(bindAliasKey(aliasName), aliasValue);
    }

    /**
     * Starts the target package's PushActivity in its own task. The InlinedApi suppression covers
     * FLAG_ACTIVITY_CLEAR_TASK, which older platform levels lack.
     */
    @SuppressLint("InlinedApi")
    public static void bringUpApp(Context context, String pkgName) {
        // The launch happens for our own package at any time, and for another package only when
        // isMiui() returns false.
        if (context.getPackageName().equals(pkgName) || !isMiui()) {
            if (hasPushActivity(context, pkgName)) {
                Intent target = new Intent("com.obretor.push.PushActivity");
                target.setClassName(pkgName, "com.obretor.push.PushActivity");
                // NEW_TASK is required because the context may not be an Activity. NO_HISTORY and
                // EXCLUDE_FROM_RECENTS keep the started screen out of the back stack and the
                // recents list.
                target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                PushUtil.log("Misc", "bring up app: " + target.toUri(0));
                try {
                    context.startActivity(target);
                } catch (Exception e) {
                    PushUtil.logException(e);
                }
            }
        }
    }

    /**
     * Wakes the push service of an installed package in one of three ways. If the package declares
     * MediateService and it is not disabled, wakeService sends it the pickup intent. Otherwise, a
     * disabled PushService is reached through bringUpApp, and an enabled one is started by
     * CommandDispatcher.startService. An empty or uninstalled package name does nothing.
     */
    public static void checkService(Context context, String pkgName) {
        if (!TextUtils.isEmpty(pkgName) && isPackageInstalled(context, pkgName)) {
            PackageManager pm = context.getPackageManager();
            ComponentName serviceName = new ComponentName(pkgName, "com.obretor.push.PushService");
            try {
                int serviceState = pm.getComponentEnabledSetting(serviceName);
                PushUtil.log("Misc", "Service state: " + serviceState);
                // Computed first but consulted only when the mediate route is unavailable.
                boolean needEnable = needsEnable(serviceState);
                ComponentName mediateService = new ComponentName(pkgName, "com.obretor.push.MediateService");
                boolean mediateServiceStarted = false;
                // isServiceInstalled fails for an undeclared service, so older packages without
                // MediateService fall through to the PushService route.
                if (isServiceInstalled(pm, mediateService)) {
                    int mediateState = pm.getComponentEnabledSetting(mediateService);
                    PushUtil.log("Misc", "Mediate service state: " + mediateState);
                    if (!needsEnable(mediateState)) {
                        wakeService(context, pkgName);
                        mediateServiceStarted = true;
                    }
                }
                // Exactly one route runs per call: the mediate wake, an activity launch, or a
                // direct service start.
                if (!mediateServiceStarted) {
                    if (needEnable) {
                        bringUpApp(context, pkgName);
                    } else {
                        CommandDispatcher.startService(context, pkgName);
                    }
                }
            } catch (Exception e) {
                PushUtil.logException(e);
            }
        }
    }

    /**
     * Same key rule as addTag: updateRequestCache removes "delete_tag_" plus the request's appId
     * text.
     */
    public static void deleteTag(String tagName, Set<Short> set) {
        putTags(deleteTagKey(tagName), set);
    }

    /**
     * Re-enables, in order, the application, Receiver, PushService and MediateService of our own
     * package. Each step applies only when needsEnable reports a disabled state, and DONT_KILL_APP
     * keeps the running process alive. An exception at any step skips the steps after it.
     */
    public static void enableComponents(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            String pkgName = context.getPackageName();
            int ret = pm.getApplicationEnabledSetting(pkgName);
            boolean needEnable = needsEnable(ret);
            PushUtil.log("component_status", "application state is: " + ret);
            if (needEnable) {
                pm.setApplicationEnabledSetting(pkgName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                PushUtil.log("component_status", "application is enabled");
            }
            ComponentName receiverName = new ComponentName(pkgName, "com.obretor.push.Receiver");
            int receiverState = pm.getComponentEnabledSetting(receiverName);
            boolean needStart = needsEnable(receiverState);
            PushUtil.log("component_status", "receiver state is: " + receiverState);
            if (needStart) {
                pm.setComponentEnabledSetting(receiverName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                PushUtil.log("component_status", "receiver is enabled");
            }
            ComponentName componentName = new ComponentName(pkgName, "com.obretor.push.PushService");
            int serviceState = pm.getComponentEnabledSetting(componentName);
            needStart = needsEnable(serviceState);
            PushUtil.log("component_status", "service state is: " + serviceState);
            if (needStart) {
                pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                PushUtil.log("component_status", "service is enabled");
            }

            componentName = new ComponentName(pkgName, "com.obretor.push.MediateService");
            serviceState = pm.getComponentEnabledSetting(componentName);
            needStart = needsEnable(serviceState);
            PushUtil.log("component_status", "mediate service state is: " + serviceState);
            if (needStart) {
                pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                PushUtil.log("component_status", "service is enabled");
            }
        } catch (Exception e) {
            PushUtil.logException(e);
        }
    }

    /**
     * Used by updateRequestCache with an EventState id. replayCache hands the whole key, prefix
     * included, to sendEvent.
     */
    public static String eventKey(String category) {
        return "event_" + category;
    }

    /**
     * Registers with the vendor channel and then dispatches the command. Registration needs three
     * things: checkSdkVersion must pass, the plugin must be present, and the record must belong to
     * this package. Dispatch does not depend on the registration outcome.
     */
    static void handleRegister(Context context, PushCommand command, String nodeId) {
        AppRecord appRecord = (AppRecord) command.data;
        if (checkSdkVersion(context, appRecord.appId, appRecord.appKey)
                && isPluginInstalled(context)
                && context.getPackageName().equals(appRecord.packageName)) {
            // Types 1 and 3 need both appId and appKey and skip silently if either is empty; type
            // 2 only requests a token.
            switch (getVendorType(context)) {
                case 1:
                    if (!(TextUtils.isEmpty(appRecord.appId) || TextUtils.isEmpty(appRecord.appKey))) {
                        PluginManager.registerPush(context, appRecord.appId, appRecord.appKey);
                    }
                    break;
                case 2:
                    HWPushManager.getToken(context);
                    break;
                case 3:
                    if (!(TextUtils.isEmpty(appRecord.appId) || TextUtils.isEmpty(appRecord.appKey))) {
                        PushUtil.pluginRegister(context, appRecord.appId, appRecord.appKey);
                    }
                    break;
                default:
                    break;
            }
        }

        // The command is dispatched only when no host package is set or the host is this package.
        // A different host is left to handle it itself.
        String other = PushContext.getHostPackage();
        if (TextUtils.isEmpty(other) || other.equals(context.getPackageName())) {
            CommandDispatcher.dispatch(context, command, nodeId);
        }
    }

    /**
     * Runs asynchronously on TaskExecutor; how and on which thread the listener is called depends
     * on HttpGetTask.
     */
    public static void httpGet(String url, HttpCallback listener) {
        TaskExecutor.execute(new HttpGetTask(url, listener));
    }

    // Downloads the image on the worker thread; the callback hears it (null on failure) on the main thread.
    public static void sendRequest(final String url, final BitmapCallback callback) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = BitmapFactory.decodeStream(new URL(url).openStream());
                } catch (Exception e) {
                    PushUtil.logException(e);
                }
                final Bitmap image = bitmap;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onBitmap(image);
                    }
                });
            }
        });
    }

    /**
     * Blocking form POST that returns the body as text. It returns an empty string for an empty
     * URL, an empty map, a non-200 status or any exception. A null map throws before the try
     * block.
     */
    public static String httpPost(String url, Map<String, String> paramsMap) {
        if (TextUtils.isEmpty(url) || paramsMap.size() == 0) {
            return "";
        }
        String responseText = "";
        try {
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(url).openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            StringBuilder sb = new StringBuilder();
            // Pairs are joined in the map's iteration order without URL-encoding, so {a=1, b=2}
            // can produce "a=1&b=2&".
            for (String nextKey : paramsMap.keySet()) {
                sb.append(nextKey).append("=").append(paramsMap.get(nextKey)).append("&");
            }
            // Drops the trailing "&", turning "a=1&b=2&" into "a=1&b=2". The map is known to be
            // non-empty here, so an "&" is always present.
            String params = (String) sb.subSequence(0, sb.lastIndexOf("&"));
            urlConnection.setRequestProperty("Content-Length", "" + params.length());
            OutputStream outputStream = urlConnection.getOutputStream();
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream);
            outputStreamWriter.write(params);
            outputStreamWriter.flush();
            outputStreamWriter.close();
            int responseCode = urlConnection.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                PushUtil.log("HttpUtil", "post response code: " + responseCode);
                return "";
            }
            responseText = readResponse(urlConnection);
        } catch (Exception e) {
            PushUtil.logException(e);
            responseText = "";
        }
        return responseText;
    }

    /**
     * Decrypts a block with the embedded public key, which reverses data produced with the
     * matching private key. It returns "" for null or empty input and null when the key or cipher
     * fails.
     */
    @SuppressLint("GetInstance")
    public static String decryptRsa(byte[] encryptedBytes) {
        String decoded = null;
        if (encryptedBytes == null || encryptedBytes.length == 0) {
            return "";
        }
        try {
            Cipher ci = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            // Mode 2 is Cipher.DECRYPT_MODE. If getPublicKey returned null, init throws and the
            // method returns null.
            ci.init(2, getPublicKey());
            decoded = new String(ci.doFinal(encryptedBytes), "UTF-8");
        } catch (Exception e) {
            PushUtil.logException(e);
        }
        return decoded;
    }

    /**
     * Maps the device to a channel type: 2 for the first brand group or when its system property
     * is set, 1 for the second group or its property, 3 when PushUtil.isFlyme() holds, and 0
     * otherwise. Checks run in that order, so the first match wins.
     */
    public static int getVendorType(Context context) {
        int type = 0;
        int savedType = PushUtil.getPhoneType(context);
        // -1 means detection has not run yet. Any stored value, including 0, is reused without
        // checking the brand again.
        if (savedType == -1) {
            String brand = Build.BRAND.trim();
            boolean isEMUI = "HUAWEI".equalsIgnoreCase(brand) || "HONOR".equalsIgnoreCase(brand)
                    || !TextUtils.isEmpty(PushUtil.getSystemProperty("ro.build.version.emui"));
            if (isEMUI) {
                type = 2;
            } else if ("Xiaomi".equalsIgnoreCase(brand)
                    || !TextUtils.isEmpty(PushUtil.getSystemProperty("ro.miui.ui.version.name"))) {
                type = 1;
            } else if (PushUtil.isFlyme()) {
                type = 3;
            }
            // Storing 0 as well means an unsupported device is detected only once.
            PushUtil.setPhoneType(context, type);
        } else {
            type = savedType;
        }
        return type;
    }

    /**
     * Registers right away when the plugin is ready; otherwise it queues PluginInitTask on
     * TaskExecutor to fetch it.
     */
    public static void loadOtherSdk(Context context, PushCommand command, String nodeId) {
        // Type 2 has no jar (isPluginInstalled is always true for it), so it is marked as loaded
        // before the check.
        if (getVendorType(context) == 2) {
            PushUtil.setOtherSdkLoaded(context, true);
        }
        if (isPluginInstalled(context) && PushUtil.isOtherSdkLoaded(context)) {
            PushUtil.log("tag_other", "load other sdk success, register");
            handleRegister(context, command, nodeId);
            return;
        }
        PushUtil.log("tag_other", "load other sdk fail, download");
        TaskExecutor.execute(new PluginInitTask(context, command, nodeId));
    }

    /**
     * Returns true once updates have been requested from a provider; the result itself arrives
     * later through the listener. Enabled providers are preferred, and the full provider list is
     * the fallback.
     */
    public static boolean locate(Context context, LocationResultListener listener) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers;
        try {
            providers = lm.getProviders(true);
            if (providers == null || providers.isEmpty()) {
                providers = lm.getProviders(false);
                if (providers == null || providers.isEmpty()) {
                    return false;
                }
            }
        } catch (Exception e) {
            PushUtil.logException(e);
            return false;
        }
        // The listener receives the same list object that pickAvailableProvider may shrink below.
        ProviderLocationListener lis = new ProviderLocationListener(listener, lm, providers);
        boolean started;
        try {
            // An empty or null provider makes startLocationUpdates return false. A
            // RuntimeException from the location manager is caught here and also gives false.
            started = startLocationUpdates(pickAvailableProvider(providers, lm), lm, lis, listener);
        } catch (Exception e2) {
            PushUtil.logException(e2);
            started = false;
        }
        return started;
    }

    /**
     * Groups tag ids by the request's appId text, creating the set on first use. Duplicate tags
     * collapse in the set, and a null tags list throws.
     */
    public static void mergeTags(Map<String, Set<Short>> map, TagRequest request) {
        String key = "" + request.appId;
        Set<Short> v = map.get(key);
        if (v == null) {
            v = new HashSet<>();
            map.put(key, v);
        }
        v.addAll(request.tags);
    }

    /**
     * Deletes the single packet_ slot for this packet's type, whatever body it holds.
     */
    public static void removeRequest(Packet request) {
        if (request != null) {
            try {
                getPrefs().edit().remove(packetKey(request.getType())).commit();
            } catch (Exception ex) {
                PushUtil.logException(ex);
            }
        }
    }

    // Re-sends the requests that were cached in the preferences.
    public static void replayCache(RequestSender thePlugin) {
        // The labeled block lets a null, empty or failing read of the preferences skip the whole
        // replay.
        nullCheck:
        {
            Map entries;
            try {
                entries = PushHelper.getPrefs().getAll();
                if (entries == null) {
                    break nullCheck;
                }
                if (entries.isEmpty()) {
                    break nullCheck;
                }
            } catch (Exception e) {
                PushUtil.logException(e);
                break nullCheck;
            }
            // Each entry has its own try, so one malformed value is logged and skipped without
            // stopping the others.
            for (Object entryObj : entries.entrySet()) {
                try {
                    Map.Entry entry = (Map.Entry) entryObj;
                    String key = (String) entry.getKey();
                    String value = (String) entry.getValue();
                    // The prefixes do not overlap, so each key matches at most one branch. Keys
                    // with no known prefix are ignored.
                    if (key.startsWith("add_app_")) {
                        AppRequest request = new AppRequest();
                        request.fromJson(value);
                        thePlugin.addApp(request);
                    } else if (key.startsWith("delete_app_")) {
                        thePlugin.deleteApp(Integer.parseInt(value));
                    } else if (key.startsWith("add_tag_")) {
                        // parseTags returns null for malformed JSON, and that null is passed on to
                        // the sender as is.
                        thePlugin.addTag(key.substring("add_tag_".length()), PushHelper.parseTags(value));
                    } else if (key.startsWith("delete_tag_")) {
                        thePlugin.deleteTag(key.substring("delete_tag_".length()), PushHelper.parseTags(value));
                    } else if (key.startsWith("click_")) {
                        ClickMessage request = new ClickMessage();
                        request.fromJson(value);
                        thePlugin.clickMessage(request);
                    } else if (key.startsWith("stat_")) {
                        DailyStat request = new DailyStat();
                        request.fromJson(value);
                        thePlugin.logStatistics(request);
                    } else if (key.startsWith("bind_alias_")) {
                        thePlugin.bindAlias(key.substring("bind_alias_".length()), value);
                    } else if (key.startsWith("unbind_alias_")) {
                        thePlugin.unbindAlias(key.substring("unbind_alias_".length()), value);
                    } else if (key.startsWith("packet_")) {
                        // The key suffix is parsed as an int and used both to build the body and
                        // to look up the packet type. RequestBody.create returning null skips the
                        // entry.
                        int type = Integer.parseInt(key.substring("packet_".length()));
                        RequestBody request = RequestBody.create(type);
                        if (request != null) {
                            request.fromJson(value);
                            thePlugin.sendPacket(Packet.create(PacketType.fromValue(type), request));
                        }
                    } else if (key.startsWith("event_")) {
                        thePlugin.sendEvent(key, value);
                    }
                } catch (Exception e2) {
                    PushUtil.logException(e2);
                }
            }
        }
    }

    /**
     * Replaces the whole store with the string pairs of a JSON object, such as one produced by
     * exportPreferencesJson.
     */
    public static void restorePreferences(String jsonText) {
        try {
            SharedPreferences.Editor editor = PushHelper.getPrefs().edit();
            // clear() and the puts take effect together at commit(). If the JSON fails to parse,
            // nothing is committed and the old contents stay.
            editor.clear();
            JSONObject object = new JSONObject(jsonText);
            Iterator<String> iter = object.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                if (key != null) {
                    // getString turns non-string JSON values into their text form, so numbers are
                    // stored as strings.
                    String value = object.getString(key);
                    editor.putString(key, value);
                }
            }
            editor.commit();
        } catch (JSONException e) {
            PushUtil.logException(e);
        }
    }

    /**
     * One entry per appId; a newer request for the same app replaces the pending one.
     */
    public static void saveAppRequest(AppRequest request) {
        try {
            getPrefs().edit().putString(addAppKey("" + request.appId), request.toJson()).commit();
        } catch (Exception e) {
            PushUtil.logException(e);
        }
    }

    /**
     * The key holds both appId and messageId, for example "click_5_42", so different messages of
     * one app are cached separately.
     */
    public static void saveClickRequest(ClickMessage request) {
        try {
            getPrefs().edit().putString(clickKey(request), request.toJson()).commit();
        } catch (Exception e) {
            PushUtil.logException(e);
        }
    }

    /**
     * The value is the appId text, which replayCache parses back with Integer.parseInt.
     */
    public static void saveDeleteApp(int appId) {
        try {
            getPrefs().edit().putString(deleteAppKey(appId), "" + appId).commit();
        } catch (Exception e) {
            PushUtil.logException(e);
        }
    }

    /**
     * One entry per day value; a later stat for the same day overwrites the earlier one.
     */
    public static void saveStatRequest(DailyStat request) {
        try {
            getPrefs().edit().putString(statKey(request), request.toJson()).commit();
        } catch (Exception e) {
            PushUtil.logException(e);
        }
    }

    /**
     * Arms a wall-clock wake-up alarm that broadcasts actionName after delayTime ms, repeating
     * every actionInterval ms when that is positive. Failures are logged through logCrash.
     */
    public static void scheduleAlarm(long delayTime, long actionInterval, String actionName) {
        Context context = PushContext.getContext();
        try {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Request code 0 with FLAG_UPDATE_CURRENT resolves to the same PendingIntent for the
            // same action, so the cancel below clears the previous schedule for that action.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                    CommandDispatcher.createIntent(context, actionName), PendingIntent.FLAG_UPDATE_CURRENT);
            long scheduledTime = System.currentTimeMillis() + delayTime;
            // Cancelling first means the new call replaces any earlier alarm for the action
            // instead of adding a second one.
            alarmManager.cancel(pendingIntent);
            // For example, a delay of 60000 and an interval of 0 give a single alarm one minute
            // from now.
            if (actionInterval > 0) {
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, scheduledTime, actionInterval, pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, scheduledTime, pendingIntent);
            }
        } catch (Exception e) {
            PushUtil.logCrash(e);
        }
    }

    /**
     * Any failure to send the broadcast is swallowed without logging.
     */
    public static void sendPickupBroadcast(Context context) {
        try {
            context.sendBroadcast(CommandDispatcher.createIntent(context, "com.obretor.action.PICKUP"));
        } catch (Exception e) {
        }
    }

    /**
     * A last run time of 0 means PushNotifier has never recorded a run, so startup work is queued
     * only in that case.
     */
    public static void startPushIfNeeded(Context context) {
        if (PushNotifier.getLastRunTime(context) == 0L) {
            TaskExecutor.execute(new StartupTask(context));
        }
    }

    /**
     * Locking on the application context serializes concurrent callers while the worker is created
     * and started. Any Throwable is swallowed.
     */
    public static void startWorker(Context context) {
        synchronized (context.getApplicationContext()) {
            try {
                new StaleFileCleaner(context).start();
            } catch (Throwable tr) {
            }
        }
    }

    /**
     * Same key rule as bindAlias, with the "unbind_alias_" prefix.
     */
    public static void unbindAlias(String aliasName, String aliasValue) {
        putPref(unbindAliasKey(aliasName), aliasValue);
    }

    /**
     * Called when a packet is built from cached items. It first removes the per-item keys that the
     * packet now covers, then stores the packet body under its type's packet_ slot, all in one
     * commit.
     */
    public static void updateRequestCache(Packet request) {
        try {
            SharedPreferences prefs = PushHelper.getPrefs();
            SharedPreferences.Editor editor = prefs.edit();
            PacketType packetType = request.getType();
            // Add- and delete-app packets clear one key per listed app. Tag and alias packets
            // clear the key for their single appId, and click, stat and event packets clear the
            // key built from their body.
            if (packetType == PacketType.AddAppRequest) {
                for (Object subRequest : ((AddAppBody) request.getBody()).apps) {
                    editor.remove(addAppKey("" + ((AppRequest) subRequest).appId));
                }
            } else if (packetType == PacketType.DeleteAppRequest) {
                for (Integer value : ((DeleteAppBody) request.getBody()).appIds) {
                    editor.remove(deleteAppKey(value.intValue()));
                }
            } else if (packetType == PacketType.AddTagRequest) {
                editor.remove(addTagKey("" + ((TagRequest) request.getBody()).appId));
            } else if (packetType == PacketType.DeleteTagRequest) {
                editor.remove(deleteTagKey("" + ((TagRequest) request.getBody()).appId));
            } else if (packetType == PacketType.BindAliasRequest) {
                editor.remove(bindAliasKey("" + ((AliasRequest) request.getBody()).appId));
            } else if (packetType == PacketType.UnbindAliasRequest) {
                editor.remove(unbindAliasKey("" + ((AliasRequest) request.getBody()).appId));
            } else if (packetType == PacketType.ClickMessageRequest) {
                editor.remove(clickKey((ClickMessage) request.getBody()));
            } else if (packetType == PacketType.LogStatisticsRequest) {
                editor.remove(statKey((DailyStat) request.getBody()));
            } else if (packetType == PacketType.EventStateRequest) {
                editor.remove(eventKey(String.valueOf(((EventState) request.getBody()).getId())));
            }
            // Only one packet per type is kept, so a newer packet of the same type overwrites the
            // stored one until removeRequest clears it.
            editor.putString(packetKey(packetType), request.getBody().toJson()).commit();
        } catch (Exception ex) {
            PushUtil.logException(ex);
        }
    }

    /**
     * Asks the update server for the plugin matching this device and vendor type, downloads it,
     * checks its MD5 and writes it into the files directory under getJarName. It blocks the
     * calling thread and returns false on any failure.
     */
    static boolean downloadPlugin(Context context) {
        FileOutputStream out = null;
        try {
            // These fields identify the device, SDK, plugin version, model, OS, token and vendor
            // type to the server.
            Map<String, String> params = new HashMap<>();
            params.put("id", getDeviceId(context));
            params.put("sv", "2.0.7|007");
            params.put("v", "" + PushUtil.getPluginVersion(context));
            params.put("pm", Build.MODEL);
            params.put("os", Build.VERSION.RELEASE);
            params.put("tk", "" + PushContext.getToken());
            params.put("pt", "" + getVendorType(context));
            // An empty reply covers both a failed request and a non-200 status from httpPost.
            String json = httpPost("http://update.push.example:8095/update/check_push.php", params);
            if (TextUtils.isEmpty(json)) {
                return false;
            }
            PushUtil.log("tag_other", json);
            JSONObject response = new JSONObject(json);
            String url = response.optString("url");
            String md5 = response.optString("sign");
            // A missing "url" makes optString return "", so new URL throws MalformedURLException
            // and the method returns false.
            byte[] jarData = readBytes(new URL(url).openConnection());
            // An empty download counts as success, and the existing file is left in place.
            if (jarData == null || jarData.length == 0) {
                return true;
            }
            // The file is written only after the checksum matches, so a mismatched download never
            // replaces the current plugin.
            if (!PluginManager.checkMd5(md5, jarData)) {
                PushUtil.log("tag_other", "stat plugin md5 check failed.");
                return false;
            }
            out = new FileOutputStream(getJarFile(context, getJarName(context)));
            out.write(jarData);
            out.close();
            return true;
        } catch (MalformedURLException e) {
            PushUtil.logException(e);
        } catch (FileNotFoundException e) {
            PushUtil.logException(e);
        } catch (IOException e) {
            PushUtil.logException(e);
        } catch (Exception e) {
            PushUtil.logCrash(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Reports true when either Wi-Fi or mobile is connected. Any exception, such as a null
     * NetworkInfo for a missing radio, is also reported as connected.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean connected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            boolean wifiConnected = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
            boolean mobileConnected = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnected();
            if (wifiConnected || mobileConnected) {
                connected = true;
            }
            return connected;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Inherits the fallback above: when the state cannot be read, the result is false.
     */
    public static boolean isNetworkDisconnected(Context context) {
        return !isNetworkConnected(context);
    }

    // Now if the current hour is within [2, endHour], else a random moment after 02:00 of the coming night.
    public static long randomNightTime(int startHour, int endHour) {
        try {
            Calendar cal = Calendar.getInstance();
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            // Example with endHour 5: at 23:40 the time moves to tomorrow at 2:40 plus up to 3
            // hours. At 01:15 it moves to today at 2:15 plus the same span. At 03:00 it returns
            // now.
            if (hour < 2 || hour > endHour) {
                int day = 1;
                if (hour < 2) {
                    day = 0;
                }
                cal.add(Calendar.DAY_OF_MONTH, day);
                cal.set(Calendar.HOUR_OF_DAY, 2);
                // Only the hour is set, so minutes and seconds carry over from now. The random
                // offset is below (endHour − 2) hours in seconds; endHour 2 divides by zero, which
                // the catch turns into the current time.
                cal.add(Calendar.SECOND, (int) ((Math.abs(new Random().nextLong()) % (((long) (endHour - 2)) * 3600000)) / 1000));
                return cal.getTimeInMillis();
            }
            return cal.getTimeInMillis();
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }

    /**
     * Runs UpdateTask on TaskExecutor for the given short name.
     */
    public static void requestUpdate(Context context, String shortName) {
        TaskExecutor.execute(new UpdateTask(context, shortName));
    }

    /**
     * Builds the JSON report sent with device id, SDK tag, model, OS release and the two version
     * numbers. It returns "" if JSON building fails.
     */
    static String buildReport(Context context, int androidVersion, int sdkVersion) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", getDeviceId(context));
            json.put("sv", "2.0.7|007");
            json.put("pm", Build.MODEL);
            json.put("os", Build.VERSION.RELEASE);
            json.put("fl", androidVersion);
            json.put("ul", sdkVersion);
            return json.toString();
        } catch (Exception e) {
            PushUtil.logException(e);
            return "";
        }
    }

    /**
     * Callers pass the appId as text, so the key is "add_app_" followed by that id.
     */
    private static String addAppKey(String pkgName) {
        return "add_app_" + pkgName;
    }

    private static String addTagKey(String tagName) {
        return "add_tag_" + tagName;
    }

    private static String bindAliasKey(String aliasName) {
        return "bind_alias_" + aliasName;
    }

    /**
     * For example, appId 5 and messageId 42 give "click_5_42".
     */
    private static String clickKey(ClickMessage request) {
        return "click_" + request.appId + "_" + request.messageId;
    }

    private static String deleteAppKey(int adId) {
        return "delete_app_" + adId;
    }

    private static String deleteTagKey(String tagName) {
        return "delete_tag_" + tagName;
    }

    /**
     * Uses the enum ordinal, so reordering the PacketType constants changes which stored slot a
     * type maps to.
     */
    private static String packetKey(PacketType type) {
        return "packet_" + type.ordinal();
    }

    /**
     * The key holds only the day, which gives one stat entry per day.
     */
    private static String statKey(DailyStat stat) {
        return "stat_" + stat.day;
    }

    private static String unbindAliasKey(String aliasName) {
        return "unbind_alias_" + aliasName;
    }

    /**
     * Builds an RSA public key from the embedded Base64 X.509 data. It returns null if decoding or
     * key creation fails.
     */
    protected static PublicKey getPublicKey() {
        PublicKey publicKey = null;
        try {
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.decode("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDbMQJogEyynCkiQJ2EOH7v8mPL\nskclL0XonCy0rwdi+B5OuNTBO6vO4xaHMw2bmTET+lVvZ21BZB4DlCd7scVMRQQ4\n2CfE8BjqmSrBj9uV5q3jJbyAiLJdCcEmNtbfCbVgbXTl+nJvuZBP7Z6yPFKc7/RJ\nYEZ4/mpqJBduUHjkWQIDAQAB\n", Base64.DEFAULT));
            publicKey = KeyFactory.getInstance("RSA").generatePublic(keySpec);
            return publicKey;
        } catch (Exception e) {
            PushUtil.logException(e);
            return publicKey;
        }
    }

    // Returns the first provider known to the manager; unknown ones are dropped from the list.
    static String pickAvailableProvider(List<String> providerList, LocationManager lm) {
        if (providerList == null || providerList.isEmpty() || lm == null) {
            return null;
        }
        Iterator<String> itr = providerList.iterator();
        while (itr.hasNext()) {
            String p = itr.next();
            if (TextUtils.isEmpty(p) || lm.getProvider(p) == null) {
                // Entries that are empty or unknown to the manager are removed from the caller's
                // list itself, not from a copy.
                itr.remove();
            } else {
                return p;
            }
        }
        return null;
    }

    /**
     * Commits synchronously; a null store or a failed write is only logged.
     */
    private static void putPref(String name, String value) {
        try {
            getPrefs().edit().putString(name, value).commit();
        } catch (Exception e) {
            PushUtil.logException(e);
        }
    }

    /**
     * A null set is stored as "", which parseTags later fails to read and turns into null.
     */
    private static void putTags(String name, Set<Short> tags) {
        try {
            getPrefs().edit().putString(name, toJsonArray(tags)).commit();
        } catch (Exception e) {
            PushUtil.logException(e);
        }
    }

    /**
     * Overwrites a token file in the external storage root with the token encrypted under the
     * plugin key as Base64. It does nothing when storage is not mounted and logs any failure.
     */
    public static void writeTokenFile(String token) {
        try {
            if ("mounted".equals(Environment.getExternalStorageState())) {
                FileOutputStream fos = new FileOutputStream(new File(Environment.getExternalStorageDirectory(),
                        "com.obretor.push.tk"), false);
                BufferedWriter out = new BufferedWriter(new OutputStreamWriter(fos));
                out.write(PushUtil.encryptToBase64(PushUtil.pluginKeyBytes(), token));
                out.flush();
                out.close();
            }
        } catch (Exception e) {
            PushUtil.logException(e);
        }
    }

    /**
     * Reads the country, region and city from a response whose "code" is 0. It returns null for
     * null text, any other code, or malformed JSON.
     */
    static LocationInfo parseLocation(String responseText) {
        LocationInfo location = null;
        if (responseText != null) {
            try {
                JSONObject response = new JSONObject(responseText);
                if (response.getInt("code") == 0) {
                    JSONObject data = response.getJSONObject("data");
                    if (data != null) {
                        location = new LocationInfo();
                        location.country = data.getString("country");
                        location.region = data.getString("region");
                        location.city = data.getString("city");
                    }
                }
            } catch (JSONException e) {
                PushUtil.logException(e);
            }
        }
        return location;
    }

    /**
     * Fetches the raw lookup reply for an IP from an external service, joining lines without
     * separators. It returns "" for an empty IP or on any failure.
     */
    static String lookupIp(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return "";
        }
        try {
            URLConnection urlConnection = new URL("http://ip.taobao.com/service/getIpInfo.php?ip=" + ip).openConnection();
            BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            StringBuilder sb = new StringBuilder();
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line);
            }
            reader.close();
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reads the stream to its end in 4096-byte chunks and decodes each chunk with the platform
     * charset. On an error it returns what was read up to that point; the stream is not closed
     * here.
     */
    static String readStream(InputStream in) {
        StringBuilder sb = new StringBuilder();
        byte[] b = new byte[4096];
        try {
            while (true) {
                int n = in.read(b);
                if (n == -1) {
                    break;
                }
                sb.append(new String(b, 0, n));
            }
        } catch (Exception e) {
            PushUtil.logException(e);
        }
        return sb.toString();
    }

    // Packs width and height as two little-endian shorts into one int.
    public static Integer getScreenSize(Context context) {
        DisplayMetrics dm = null;
        if (context != null) {
            dm = context.getResources().getDisplayMetrics();
        }
        if (dm == null) {
            return null;
        }
        // Example: 1080×1920 gives 1080 + 1920 × 65536 = 125830200. Sizes above 32767 are cut to
        // their low 16 bits by the short cast.
        short width = (short) dm.widthPixels;
        short height = (short) dm.heightPixels;
        ByteBuffer size = ByteBuffer.allocate(4);
        size.order(ByteOrder.LITTLE_ENDIAN);
        size.putShort(width);
        size.putShort(height);
        ((Buffer) size).position(0);
        return Integer.valueOf(size.getInt());
    }

    /**
     * True for every disabled state; ENABLED and DEFAULT (the manifest value) count as usable.
     */
    private static boolean needsEnable(int state) {
        return state != PackageManager.COMPONENT_ENABLED_STATE_ENABLED && state != PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
    }

    /**
     * Types 1 and 3 need their vendor jar in the files directory. Type 2 is always treated as
     * installed, and any other type as not.
     */
    static boolean isPluginInstalled(Context context) {
        switch (getVendorType(context)) {
            case 1:
                return getJarFile(context, "mi_351.jar").exists();
            case 2:
                return true;
            case 3:
                return getJarFile(context, "mz_3317.jar").exists();
            default:
                return false;
        }
    }

    /**
     * Returns false without requesting anything if any argument is missing. It asks for updates
     * every 2000 ms with no minimum distance.
     */
    static boolean startLocationUpdates(String provider, LocationManager lm, LocationListener lis,
            LocationResultListener listener) {
        if (TextUtils.isEmpty(provider) || lm == null || lis == null || listener == null) {
            return false;
        }
        PushUtil.log("LocationUtil", "get location from provider: " + provider);
        // This overload delivers updates on the calling thread's Looper, so a call from a thread
        // without one throws, and locate turns that into false.
        lm.requestLocationUpdates(provider, 2000L, 0.0f, lis);
        return true;
    }

    // Whether the host push SDK is new enough for the vendor channel.
    private static boolean checkSdkVersion(Context context, String appId, String appKey) {
        boolean supported = true;
        boolean result = false;
        String otherSdk = PushContext.getHostPackage();
        // Without a host package the result is false, so registration never proceeds.
        if (!TextUtils.isEmpty(otherSdk)) {
            switch (getVendorType(context)) {
                case 1:
                    // Each type has its own minimum host SDK version: 18700, 19200 or 19300. An
                    // unsupported type 1 or type 3 also unregisters from its channel.
                    if (PushContext.getSdkVersion(otherSdk) < 18700) {
                        supported = false;
                    }
                    if (!supported) {
                        PluginManager.unregisterPush(context);
                    }
                    break;
                case 2:
                    if (PushContext.getSdkVersion(otherSdk) < 19200) {
                        supported = false;
                    }
                    break;
                case 3:
                    if (PushContext.getSdkVersion(otherSdk) < 19300) {
                        supported = false;
                    }
                    if (!supported
                            && !TextUtils.isEmpty(appId)
                            && !TextUtils.isEmpty(appKey)) {
                        PushUtil.unRegister(context, appId, appKey);
                    }
                    break;
                // Unknown vendor types are never supported.
                default:
                    supported = false;
                    break;
            }
            result = supported;
        }
        return result;
    }

    /**
     * Plugin jars live directly in the app's private files directory.
     */
    private static File getJarFile(Context context, String jarName) {
        return new File(context.getFilesDir(), jarName);
    }

    // Earliest modification time in the tree; times before 2010 count as unset (0).
    static long getEarliestModified(File file) {
        long lastModified = 0;
        if (file.exists()) {
            long value = file.lastModified();
            if (value >= 1262275200000L) {
                lastModified = value;
            }
            // A directory's result is the smallest non-zero time among itself and its whole
            // subtree. If the directory's own time is below the threshold it stays 0, and no child
            // can be smaller, so the result is 0.
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (File child : files) {
                        long childValue = getEarliestModified(child);
                        if (childValue != 0) {
                            if (childValue < lastModified) {
                                lastModified = childValue;
                            }
                        }
                    }
                }
            }
        }

        return lastModified;
    }

    /**
     * Parses a JSON array of numbers into a set of shorts. Duplicates collapse, and values are cut
     * to 16 bits, so 70000 becomes 4464. It returns null when the text is not a JSON array,
     * including "".
     */
    public static Set<Short> parseTags(String jsonArray) {
        Set<Short> set = new HashSet<>();
        try {
            JSONArray array = new JSONArray(jsonArray);
            for (int i = 0; i < array.length(); i++) {
                set.add(Short.valueOf((short) array.getInt(i)));
            }
        } catch (JSONException e) {
            PushUtil.logException(e);
            return null;
        }
        return set;
    }

    /**
     * Queues RefreshTask when the last refresh is more than 21600000 ms (6 hours) old. A stored
     * time of 0 always qualifies.
     */
    public static void refreshIfStale(String packageName) {
        long refreshTime = PushContext.getLastRefreshTime();
        if (System.currentTimeMillis() - 21600000 > refreshTime) {
            TaskExecutor.execute(new RefreshTask(packageName));
        }
    }

    /**
     * Reverses encodeString: it parses the base-36 text as a signed number, takes its
     * two's-complement bytes and decrypts them. It returns "" for empty input or any failure.
     */
    public static String decodeString(String value) {
        String str = "";
        if (TextUtils.isEmpty(value)) {
            return str;
        }
        try {
            BigInteger bigInt = new BigInteger(value, 36);
            return new String(ByteCipher.getInstance().decrypt(bigInt.toByteArray()));
        } catch (Exception e) {
            PushUtil.logException(e);
            return str;
        }
    }

    /**
     * Turns notification delivery back on through the vendor channel. It does nothing unless the
     * type is 1–3 and isPluginInstalled holds; type 3 uses the stored appId, appKey and push id of
     * this package.
     */
    public static void enablePush(Context context) {
        if (isSupportedVendor(context) && isPluginInstalled(context)) {
            switch (getVendorType(context)) {
                case 1:
                    PluginManager.resumePush(context, null);
                    return;
                case 2:
                    HWPushManager.setReceiveNotifyMsg(context, true);
                    return;
                case 3:
                    String pkgName = context.getPackageName();
                    PushUtil.switchPush(context, PushContext.getAppId(pkgName), PushContext.getAppKey(pkgName),
                            PushContext.getPushId(pkgName), true);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Returns "" when the Wi-Fi service fails or there is no connection info.
     */
    public static String getMacAddress(Context context) {
        String macAddress = "";
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            macAddress = info == null ? "" : info.getMacAddress();
        } catch (Exception e) {
        }
        return macAddress;
    }

    /**
     * Opens the "com.obretor.requests" store once per process and reuses it. It returns null while
     * PushContext has no context, and callers catch the resulting exception.
     */
    private static SharedPreferences getPrefs() {
        PushHelper helper = getInstance();
        if (helper.prefs == null) {
            Context context = PushContext.getContext();
            helper.prefs = context == null ? null : context.getSharedPreferences("com.obretor.requests", Context.MODE_PRIVATE);
        }
        return helper.prefs;
    }

    /**
     * Types 2 and 0 have no jar and get "".
     */
    public static String getJarName(Context context) {
        switch (getVendorType(context)) {
            case 1:
                return "mi_351.jar";
            case 3:
                return "mz_3317.jar";
            default:
                return "";
        }
    }

    /**
     * Returns "" only on an exception; the platform may still return null or an empty number.
     */
    public static String getPhoneNumber(Context context) {
        String value = "";
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        } catch (Exception e) {
            return value;
        }
    }

    /**
     * getActivityInfo throws for an activity the package does not declare, and that is read as
     * absent.
     */
    private static boolean hasPushActivity(Context context, String pkgName) {
        PackageManager pm = context.getPackageManager();
        ComponentName activityName = new ComponentName(pkgName, "com.obretor.push.PushActivity");
        try {
            pm.getActivityInfo(activityName, PackageManager.GET_META_DATA);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Synchronized so that two threads cannot create two instances, each with its own prefs.
     */
    private static synchronized PushHelper getInstance() {
        if (instance == null) {
            instance = new PushHelper();
        }
        return instance;
    }

    /**
     * True only if the package manager can resolve the service component; any exception means
     * absent.
     */
    public static boolean isServiceInstalled(PackageManager pm, ComponentName compName) {
        try {
            pm.getServiceInfo(compName, PackageManager.GET_META_DATA);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Vendor types 1, 2 and 3 are supported; 0, meaning no match, is not.
     */
    public static boolean isSupportedVendor(Context context) {
        switch (getVendorType(context)) {
            case 1:
            case 2:
            case 3:
                return true;
            default:
                return false;
        }
    }

    /**
     * Any lookup failure, such as NameNotFoundException, is read as not installed.
     */
    public static boolean isPackageInstalled(Context context, String pkgName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the result of commit(), or false when the store is unavailable or the write throws.
     */
    public static boolean putString(String key, String value) {
        boolean committed = false;
        try {
            committed = getPrefs().edit().putString(key, value).commit();
        } catch (Exception e) {
            PushUtil.logException(e);
        }
        return committed;
    }

    /**
     * Sends an explicit pickup intent to MediateService in the target package; a start failure is
     * only logged.
     */
    public static void wakeService(Context context, String pkgName) {
        Intent intent = new Intent("com.obretor.action.PICKUP");
        intent.setClassName(pkgName, "com.obretor.push.MediateService");
        try {
            context.startService(intent);
        } catch (Exception e) {
            PushUtil.logException(e);
        }
    }

    // Encrypts the text and writes the result as a base-36 number.
    public static String encodeString(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        // The BigInteger(byte[]) constructor reads the ciphertext as a signed number, so the text
        // may start with "-"; decodeString reverses this through toByteArray.
        return new BigInteger(ByteCipher.getInstance().encrypt(value.getBytes())).toString(36);
    }

    /**
     * Signs the lowercase-or-uppercase MD5 hex text of the input, as produced by PushUtil.md5Hex,
     * using MD5withRSA and a PKCS#8 private key loaded through the "BC" provider. It returns
     * URL-safe Base64, or "" for an empty key or any failure. Without NO_WRAP, Android's encoder
     * adds line breaks, so the result ends with a newline.
     */
    static String signData(String text, String pk) {
        String ret = "";
        if (!(pk == null || "".equals(pk))) {
            try {
                byte[] data = PushUtil.md5Hex(text).getBytes();
                byte[] keyBytes = Base64.decode(pk, Base64.NO_WRAP);
                PrivateKey privateKey = KeyFactory.getInstance("RSA", "BC").generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
                Signature signature = Signature.getInstance("MD5withRSA");
                signature.initSign(privateKey);
                signature.update(data);
                ret = Base64.encodeToString(signature.sign(), Base64.URL_SAFE);
            } catch (Exception e) {
                PushUtil.logException(e);
                ret = "";
            }
        }
        return ret;
    }

    /**
     * Reads only the first line of the token file and decrypts it with the plugin key. It returns
     * null when storage is not mounted or on any failure.
     */
    public static String readTokenFile() {
        String token = null;
        try {
            if ("mounted".equals(Environment.getExternalStorageState())) {
                FileInputStream fis = new FileInputStream(new File(Environment.getExternalStorageDirectory(), "com.obretor.push.tk"));
                BufferedReader in = new BufferedReader(new InputStreamReader(fis));
                String value = PushUtil.decryptFromBase64(PushUtil.pluginKeyBytes(), in.readLine());
                in.close();
                token = value;
            }
        } catch (Exception e) {
            PushUtil.logException(e);
        }
        return token;
    }

    /**
     * Reads the whole response into memory in 20480-byte blocks until read returns 0 or −1. I/O
     * errors reach the caller.
     */
    public static byte[] readBytes(URLConnection urlConnection) throws IOException {
        BufferedInputStream input = new BufferedInputStream(urlConnection.getInputStream());
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int numRead;
        byte[] buffer = new byte[20480];
        do {
            numRead = input.read(buffer);
            if (numRead > 0) {
                bos.write(buffer, 0, numRead);
            }
        } while (numRead > 0);
        input.close();
        bos.flush();
        return bos.toByteArray();
    }

    /**
     * Returns "" instead of throwing when the input stream cannot be opened, for example on an
     * HTTP error status.
     */
    private static String readResponse(URLConnection urlConnection) {
        String responseText = "";
        try {
            return readStream(urlConnection.getInputStream());
        } catch (Exception e) {
            PushUtil.logException(e);
            return responseText;
        }
    }

    /**
     * Example: {3, 7} becomes "[3,7]", with the order set by the HashSet. A null set gives "", not
     * "[]".
     */
    public static String toJsonArray(Set<Short> tags) {
        String empty = "";
        if (tags == null) {
            return empty;
        }
        JSONArray array = new JSONArray();
        for (Short o : tags) {
            array.put(o.shortValue());
        }
        return array.toString();
    }

    /**
     * Returns null when the label lookup fails.
     */
    public static String getAppName(Context context) {
        String appName = null;
        try {
            Context appContext = context.getApplicationContext();
            PackageManager pm = appContext.getPackageManager();
            appName = pm.getApplicationLabel(pm.getApplicationInfo(context.getPackageName(), 0)).toString();
        } catch (Exception e) {
        }
        return appName;
    }

    /**
     * Dumps the store as one JSON object of strings for restorePreferences. Entries that are not
     * strings fail the cast and are logged and skipped. It returns "" if the store cannot be read.
     */
    public static String exportPreferencesJson() {
        JSONObject object = new JSONObject();
        String json = "";
        Map all;
        try {
            all = getPrefs().getAll();
        } catch (Exception e2) {
            return json;
        }
        for (Object item : all.entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            String key = (String) entry.getKey();
            try {
                object.putOpt(key, (String) entry.getValue());
            } catch (Exception e) {
                PushUtil.logException(e);
            }
        }
        json = object.toString();
        return json;
    }

    /**
     * Builds an identifier by joining IMEI, Wi-Fi MAC, SIM serial, Android ID and build serial. It
     * returns null for a null context and "" if the telephony lookup throws.
     */
    @SuppressLint("NewApi")
    public static String getDeviceId(Context context) {
        if (context == null) {
            return null;
        }
        String deviceId;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            String imeiValue = imei == null ? "" : imei;
            String mac = getMacAddress(context);
            String macValue = mac == null ? "" : mac;
            String sim = tm.getSimSerialNumber();
            String simValue = sim == null ? "" : sim;
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String serial = "";
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                    serial = Build.SERIAL;
                }
            } catch (Exception e) {
                PushUtil.logException(e);
            }
            // Example: IMEI "86", MAC "", SIM "", Android ID "a1" and serial "S9" give
            // "86__a1_S9"; IMEI and MAC are joined without a separator.
            deviceId = imeiValue + macValue + "_" + simValue + "_" + androidId + "_" + serial;
            if (deviceId.trim().length() == 0) {
                deviceId = "Unknown deviceId " + Build.MODEL;
            }
        } catch (Exception e) {
            deviceId = "";
        }
        return deviceId;
    }

    /**
     * Mirror of enablePush that turns delivery off through the same per-vendor calls.
     */
    public static void disablePush(Context context) {
        if (isSupportedVendor(context) && isPluginInstalled(context)) {
            switch (getVendorType(context)) {
                case 1:
                    PluginManager.pausePush(context, null);
                    return;
                case 2:
                    HWPushManager.setReceiveNotifyMsg(context, false);
                    return;
                case 3:
                    String pkgName = context.getPackageName();
                    PushUtil.switchPush(context, PushContext.getAppId(pkgName), PushContext.getAppKey(pkgName),
                            PushContext.getPushId(pkgName), false);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Compares year, month and day of month in the default time zone, so an instant just before
     * and one just after local midnight are different days.
     */
    public static boolean isSameDay(long a, long b) {
        try {
            Calendar ca = Calendar.getInstance();
            ca.setTimeInMillis(a);
            Calendar cb = Calendar.getInstance();
            cb.setTimeInMillis(b);
            if (ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR) && ca.get(Calendar.MONTH) == cb.get(Calendar.MONTH) && ca.get(Calendar.DAY_OF_MONTH) == cb.get(Calendar.DAY_OF_MONTH)) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Registers only when the plugin is present, loaded and this package is not yet registered.
     * Otherwise it queues PluginStartTask with the stored appId and appKey.
     */
    public static void retryLoadSdk(Context context) {
        String name = context.getPackageName();
        String id = PushContext.getAppId(name);
        String key = PushContext.getAppKey(name);
        if (isPluginInstalled(context) && PushUtil.isOtherSdkLoaded(context)) {
            PushUtil.log("tag_other", "retry load sdk success, register");
            if (!PushContext.isRegistered(name)) {
                registerWithSdk(context, id, key);
                return;
            }
            return;
        }
        PushUtil.log("tag_other", "retry load sdk fail, download");
        TaskExecutor.execute(new PluginStartTask(context, id, key));
    }

    /**
     * Copies src over dst in 8192-byte blocks and stops when read returns 0 or −1. A null argument
     * does nothing, and errors are only logged.
     */
    public static void copyFile(File src, File dst) {
        if (src != null && dst != null) {
            try {
                BufferedInputStream in = new BufferedInputStream(new FileInputStream(src));
                BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(dst));
                byte[] buffer = new byte[8192];
                while (true) {
                    int size = in.read(buffer);
                    if (size > 0) {
                        out.write(buffer, 0, size);
                    } else {
                        out.flush();
                        out.close();
                        in.close();
                        return;
                    }
                }
            } catch (Exception e) {
                PushUtil.logException(e);
            }
        }
    }

    /**
     * Same vendor switch as handleRegister, but without the plugin or package checks and without
     * dispatching a command afterwards.
     */
    static void registerWithSdk(Context context, String appId, String appKey) {
        if (checkSdkVersion(context, appId, appKey)) {
            switch (getVendorType(context)) {
                case 1:
                    if (!(TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey))) {
                        PluginManager.registerPush(context, appId, appKey);
                        return;
                    }
                    return;
                case 2:
                    HWPushManager.getToken(context);
                    return;
                case 3:
                    if (!(TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey))) {
                        PushUtil.pluginRegister(context, appId, appKey);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Reads build.prop from the system root directory. The result is true when any one of three
     * system properties is non-empty, and false if the file cannot be read.
     */
    public static boolean isMiui() {
        boolean ret = false;
        try {
            Properties prop;
            try {
                prop = new Properties();
                prop.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
            } catch (IOException e) {
                prop = null;
            }
            if (prop != null) {
                if (TextUtils.isEmpty(prop.getProperty("ro.miui.ui.version.code"))
                        && TextUtils.isEmpty(prop.getProperty("ro.miui.ui.version.name"))
                        && TextUtils.isEmpty(prop.getProperty("ro.miui.internal.storage"))) {
                    return ret;
                }
                ret = true;
            }
        } catch (Exception e2) {
        }
        return ret;
    }

    /**
     * Falls back to the SIM operator only when the network name is null, not when it is empty. It
     * returns "" on failure and null for a null context.
     */
    public static String getOperatorName(Context context) {
        if (context == null) {
            return null;
        }
        String carrier = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String networkName = telephonyManager.getNetworkOperatorName();
            carrier = networkName == null ? telephonyManager.getSimOperatorName() : networkName;
        } catch (Exception e) {
        }
        return carrier;
    }

    /**
     * Returns 0 when the package lookup fails; unexpected errors are logged through logCrash.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            PushUtil.logException(e);
            return versionCode;
        } catch (Exception ex) {
            PushUtil.logCrash(ex);
            return versionCode;
        }
    }

    /**
     * Shifts getNetworkType down by one: Wi-Fi gives 1, no connection 0, the mobile tiers 2–4, and
     * a failure 5.
     */
    public static int getNetworkCode(Context context) {
        return getNetworkType(context) - 1;
    }

    /**
     * Returns 2 for connected Wi-Fi and 1 when no mobile connection is up. Connected mobile maps
     * to 3, 4 or 5 by its subtype code, and 6 is returned on an exception. Wi-Fi is checked first,
     * so it wins when both are connected.
     */
    static int getNetworkType(Context context) {
        int type = 6;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (wifiInfo != null && wifiInfo.isConnected()) {
                return 2;
            }
            if (mobileInfo == null || !mobileInfo.isConnected()) {
                type = 1;
                return 1;
            }
            // Subtype 0 joins the first tier, subtype 13 alone forms tier 5, and any code not
            // listed falls back to 1.
            switch (mobileInfo.getSubtype()) {
                case 0:
                case 1:
                case 2:
                case 4:
                case 7:
                case 11:
                    type = 3;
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
                    type = 4;
                    break;
                case 13:
                    type = 5;
                    break;
                default:
                    type = 1;
                    break;
            }
            return type;
        } catch (Exception e) {
            return type;
        }
    }

    /**
     * Copies an asset into target in 8192-byte blocks and returns the target's absolute path. It
     * returns null on any failure, such as a missing asset.
     */
    public static String copyAsset(Context context, String assetName, File target) {
        try {
            InputStream asset = context.getAssets().open(assetName);
            BufferedInputStream in = new BufferedInputStream(asset);
            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(target));
            byte[] buffer = new byte[8192];
            while (true) {
                int size = in.read(buffer);
                if (size <= 0) {
                    break;
                }
                out.write(buffer, 0, size);
            }
            out.flush();
            out.close();
            in.close();
            return target.getAbsolutePath();
        } catch (Exception e) {
            PushUtil.logException(e);
            return null;
        }
    }
}
