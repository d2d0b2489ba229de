/*
 * Static helpers for a push client, plus a small instance form that waits for a notification
 * image. The code covers MD5, gzip and AES/Base64 helpers; reflective calls into a statistics
 * plugin and a separately obtained push plugin class; explicit broadcasts of results, messages and
 * clicks to a target package; and notification display with launcher badges and rich push records
 * stored through a content provider. The statistics plugin is loaded from a dex file through
 * DexClassLoader once a signature or asset-hash check passes, and the loader and instance are
 * cached in static fields. Settings live in SharedPreferences, and log and crash files are
 * appended under the external storage directory.
 */
package com.obretor.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.obretor.sync.BitmapCallback;
import com.obretor.sync.NotificationBuilder;
import com.obretor.sync.StatCollector;
import com.obretor.sync.ErrorReport;
import com.obretor.sync.DownloadManager;
import com.obretor.sync.ProgressNotification;
import com.obretor.sync.MessageInfo;
import com.obretor.sync.PushHelper;
import com.obretor.plugin.PluginManager;
import com.obretor.push.PushServiceImpl;
import com.obretor.push.PushContext;
import com.obretor.push.PushProvider;
import com.obretor.push.PushCommand;
import com.obretor.push.badge.BadgeManager;
import com.obretor.push.model.PushPayload;
import com.obretor.push.model.PushMessage;
import com.obretor.push.protocol.DailyStat;

import dalvik.system.DexClassLoader;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushUtil implements BitmapCallback
{
    /**
     * Statistics plugin instance, created lazily by getStatApi. A null result is not cached, so a
     * failed load is retried on the next call.
     */
    private static Object statApi;
    /**
     * Class loader for the statistics plugin dex, filled by getPluginClassLoader. It stays null
     * after a failed search, and the whole search then runs again on the next call.
     */
    private static ClassLoader pluginClassLoader;
    /**
     * Push plugin class from PluginManager, set by initPluginApi. It is used as the static target
     * for register, unRegister and switchPush.
     */
    private static Class pluginApi;
    
    /**
     * The three instance fields carry the state showNotification needs once the image request
     * calls back into onBitmap.
     */
    final PushPayload statInfo;
    final Context context;
    final NotifyInfo callback;

    /**
     * Private, because instances are only made in showNotification as the image callback.
     */
    private PushUtil(PushPayload statInfo, Context context, NotifyInfo callback)
    {
        this.statInfo = statInfo;
        this.context = context;
        this.callback = callback;
    }

    /**
     * Uses the platform default charset. Returns null when the digest cannot be produced, because
     * md5 returns null on failure.
     */
    public static byte[] md5Bytes(String text)
    {
        return md5(text.getBytes());
    }

    /**
     * Needs a public no-argument constructor. A missing class makes loadClass throw, which is
     * logged, and null is returned, the same as for a null loader.
     */
    public static Object createInstance(ClassLoader cl, String className)
    {
        if (cl == null)
            return null;
        try
        {
            Class c = cl.loadClass(className);
            if (c != null)
                return c.newInstance();
            else
                return null;
        }
        catch (Exception e)
        {
            PushUtil.logException(e);
        }
        return null;
    }

    /**
     * Result is AES output from aesEncrypt, encoded as Base64 without padding or line breaks.
     * decryptFromBase64 decodes with the same flags. Empty input, an empty cipher result or any
     * exception gives the empty string.
     */
    public static String encryptToBase64(byte[] key, String content)
    {
        if (TextUtils.isEmpty(content))
        {
            return "";
        }
        String base64Str = "";
        try
        {

            byte[] rtn = aesEncrypt(key, content.getBytes());
            if (rtn == null || rtn.length == 0)
            {
                return "";
            }
            // NO_PADDING and NO_WRAP give a single line without trailing '=' characters, which
            // suits use inside a string field.
            rtn = Base64.encode(rtn, Base64.NO_PADDING | Base64.NO_WRAP);
            if (rtn == null || rtn.length == 0)
            {
                return "";
            }

            base64Str = new String(rtn, "UTF-8");
        }
        catch (Exception e)
        {
            PushUtil.logException(e);
        }
        return base64Str;
    }

    /**
     * A token of 0 counts as no token, and nothing is sent. Otherwise the token travels as a
     * decimal string in the extra field, and the result code keeps the ErrorReport default.
     */
    public static void sendRegister(String target, long token)
    {
        if (token == 0)
            return;
        ErrorReport result = new ErrorReport();
        result.command = "register";
        result.target = target;
        result.extra = "" + token;
        sendResult(PushContext.getContext(), result);
    }

    /**
     * Returns the input array unchanged if compression throws, so a caller cannot tell from the
     * return value alone whether the data was compressed.
     */
    public static byte[] gzip(byte[] content)
    {
        GZIPOutputStream gos = null;
        ByteArrayOutputStream baos = null;
        try
        {
            baos = new ByteArrayOutputStream();
            gos = new GZIPOutputStream(baos);

            gos.write(content);
            // Closing the GZIP stream before toByteArray writes the final block and trailer.
            // Without the close, the returned bytes would be incomplete.
            gos.close();
            return baos.toByteArray();
        }
        catch (IOException e)
        {
            PushUtil.logException(e);
        }
        return content;
    }

    /**
     * Clears the launcher badge and stores a count of 0 with the enabled flag at 1. setBadgeCount
     * and applyBadge store 0 for any non-zero count, so the flag pairs 1 with zero and 0 with a
     * shown count.
     */
    public static void resetPushState(Context context)
    {
        try
        {
            BadgeManager.getInstance(context).setBadge(0);
            PushContext.setBadgeCount(context.getPackageName(), 0);
            PushContext.setBadgeEnabled(context.getPackageName(), 1);
        }
        catch (Exception ex)
        {
            PushUtil.logException(ex);
        }
    }
    

    /**
     * getDeclaredMethod only finds methods declared on mClass itself, not inherited ones.
     * setAccessible allows private methods, and a null target means a static call. Every failure
     * is logged and returns null, which a caller cannot tell apart from a method that returns null
     * or void.
     */
    public static Object invokeMethod(Class mClass, Object target, String methodName, Class[] mArgs, Object[] args)
    {
        if (mClass == null || TextUtils.isEmpty(methodName))
        {
            return null;
        }
        Method mMethod;
        try
        {
            mMethod = mClass.getDeclaredMethod(methodName, mArgs);

            if (!mMethod.isAccessible())
            {
                mMethod.setAccessible(true);
            }

            return mMethod.invoke(target, args);
        }
        catch (IllegalAccessException e)
        {
            PushUtil.logException(e);
        }
        catch (InvocationTargetException e)
        {
            PushUtil.logException(e);
        }
        catch (NoSuchMethodException e)
        {
            PushUtil.logException(e);
        }
        catch (Exception e)
        {
            PushUtil.logException(e);
        }

        return null;
    }

    
    /**
     * Copies up to count items starting at start, with the end clamped to the array length. For a
     * length of 120, start 100 and count 50, endOffset 150 is cut to 120 and 20 items are copied.
     * A start past the end gives a negative bound, so the result is empty.
     */
    private static JSONArray subArray(JSONArray all, int start, int count)
    {
        JSONArray result = new JSONArray();
        int endOffset = start + count;
        if (endOffset > all.length())
            endOffset = all.length();
        for (int i = 0; i < endOffset - start; i++)
            result.put(all.opt(start + i));
        return result;
    }

    /**
     * The digest is turned into an unsigned BigInteger and printed in base 16, so leading zero
     * nibbles are dropped and the result can be shorter than 32 characters. A digest starting with
     * byte 0x0f begins with "f".
     */
    public static String md5Hex(String message)
    {
        try
        {
            byte[] b = md5(message.getBytes());
            // Signum 1 makes the 16 digest bytes read as a positive number, so no minus sign can
            // appear.
            return new BigInteger(1, b).toString(16);
        }
        catch (Exception e)
        {
            PushUtil.logException(e);
        }
        return "";
    }


    /**
     * Caches only a non-null class, so a device where the class is unavailable is asked again on
     * every call.
     */
    private static boolean initPluginApi(Context context)
    {
        if (pluginApi == null)
        {
            pluginApi = PluginManager.getMeizuPushClass(context);
        }
        return pluginApi != null;
    }
            
    /**
     * Defaults to 6 when the property is missing, empty or not numeric. A value of "V10" loses its
     * "V" and parses to 10. Parse failures go to the exception log; anything else goes to the
     * crash log.
     */
    public static int getMiuiVersion()
    {
        int miuiVersion = 6;
        try
        {
            String line = PushUtil.getSystemProperty("ro.miui.ui.version.name");
            if (line != null && !"".equals(line))
            {
                miuiVersion = Integer.parseInt(line.replace("V", ""));
            }
        }
        catch (NumberFormatException e)
        {
            PushUtil.logException(e);
        }
        catch (Exception e)
        {
            PushUtil.logCrash(e);
        }

        return miuiVersion;
    }
    

    /**
     * Synchronized on the class, so concurrent callers cannot create two plugin instances.
     */
    private static synchronized Object getStatApi(Context context)
    {
        if (statApi == null)
        {
            statApi = loadStatApi(context, "com.obretor.stat.api.StatInternalApi");
        }

        return statApi;
    }
    

    
    /**
     * Asks for at most 50 tasks. An empty list is turned into null, so callers only need a null
     * check before reading the first element.
     */
    public static List<ActivityManager.RunningTaskInfo> getRunningTasks2(Context context)
    {
        List<ActivityManager.RunningTaskInfo> appTasks = null;
        try
        {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            appTasks = am.getRunningTasks(50);
            if (appTasks == null || appTasks.isEmpty())
            {
                return null;
            }
        }
        catch (Exception e)
        {
            PushUtil.logException(e);
            return null;
        }
        return appTasks;
    }
    
    /**
     * Reflective static call to register(Context, String, String) on the push plugin class.
     * Nothing happens, apart from a log line, when that class cannot be obtained.
     */
    public static void pluginRegister(Context context, String pluginID, String pluginKey)
    {
        PushUtil.log("tag_other", "mz push  register");
        if (initPluginApi(context))
        {
            PushUtil.log("tag_other", "mz push  register ok");
            invokeStatic(pluginApi, "register", new Class[]
            {
                    Context.class, String.class, String.class
            }, new Object[]
            {
                    context, pluginID, pluginKey
            });
        }
    }
    
    /**
     * Negative counts are ignored, and zero is handed to resetPushState. A positive count sets the
     * launcher badge, stores the count and writes the enabled flag as 0.
     */
    public static void setBadgeCount(Context context, int count)
    {
        if (count < 0)
        {
            return;
        }
        if (0 == count)
        {
            resetPushState(context);
            return;
        }
        try
        {
            BadgeManager.getInstance(context).setBadge(count);
            PushContext.setBadgeCount(context.getPackageName(), count);
            PushContext.setBadgeEnabled(context.getPackageName(), 0);
        }
        catch (Exception ex)
        {
            PushUtil.logException(ex);
        }
        return;
    }
    
    /**
     * Splits the "wl" array into chunks of 50, each in a new DailyStat that shares key and
     * category. 120 entries give (120+49)/50 = 3 groups of 50, 50 and 20, with seq values
     * orig.seq+1 to orig.seq+3. Returns without touching orig when the array is missing or empty.
     */
    public static void splitWhiteList(DailyStat orig, StatCollector collector)
    {
        JSONArray appList;
        try
        {
            appList = orig.data.optJSONArray("wl");
            if (appList == null || appList.length() == 0)
                return;
        }
        catch (Exception e)
        {
            PushUtil.logException(e);
            return;
        }
        int groupCount = (appList.length() + 50 - 1) / 50;
        for (int i = 0; i < groupCount; i++)
        {
            DailyStat object = new DailyStat();
            object.key = orig.key;
            // Offsets by i + 1 so no chunk reuses the original sequence number.
            object.seq = orig.seq + i + 1;
            object.category = orig.category;
            object.data = new JSONObject();
            try
            {
                object.data.putOpt("wl", subArray(appList, i * 50, 50));
            }
            catch (Exception e)
            {
                PushUtil.logException(e);
            }
            collector.add(object);
        }
        // The original stat loses its data once the chunks have been added, so the full list is
        // not kept twice.
        orig.data = null;
    }

    /**
     * Reports a failed command to the target package with code 1.
     */
    public static void sendNetworkError(Context context, String target, String command)
    {
        ErrorReport result = new ErrorReport();
        result.command = command;
        result.target = target;
        result.code = 1;
        result.error = "Network not available";
        sendResult(context, result);
    }
    
    /**
     * The preference is checked first. Because of short-circuiting, the plugin is never loaded
     * while statistics are disabled.
     */
    private static boolean isPluginReady(Context context)
    {
        return isStatEnabled(context) && getStatApi(context) != null;
    }
    
    /**
     * Same hex form as md5Hex, with leading zeros dropped. Returns "" on failure.
     */
    public static String md5HexOfBytes(byte[] content) {
        try {
            byte[] digest = md5(content);
            return new BigInteger(1, digest).toString(16);
        } catch (Exception e) {
            PushUtil.logException(e);
        }
        return "";
    }
    
    
    /**
     * Returns null for a null context. Every caller dereferences the result inside a try block, so
     * a null context yields that caller's default value.
     */
    @SuppressLint("NewApi")
    private static SharedPreferences getPrefs(Context context)
    {
        if (context == null)
            return null;
        // Multi-process mode from API 11 lets each process of the app see values committed by
        // another process. Earlier versions open the same file in private mode.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
            return context.getSharedPreferences("com.obretor.push.setting", Context.MODE_MULTI_PROCESS);
        else
            return context.getSharedPreferences("com.obretor.push.setting", Context.MODE_PRIVATE);
    }

    /**
     * Calls a public methodName(Context) on the plugin instance. Returns null when the plugin is
     * disabled, cannot be loaded or the call fails.
     */
    private static Object callPlugin(Context context, String methodName)
    {
        if (!isPluginReady(context))
            return null;
        return invokeInstance(
                getStatApi(context),
                methodName,
                new Class<?>[]
                {
                    Context.class
                },
                new Object[]
                {
                    context
                });
    }
    

    
    /**
     * Inflates through a 256-byte buffer until read returns 0 or -1. On an IOException, such as
     * input that is not gzip, the original bytes are returned.
     */
    public static byte[] gunzip(byte[] bytes) {
        try {
        GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(bytes));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] read = new byte[256];
        int n;
        while ((n = gzip.read(read)) > 0) {
            out.write(read, 0, n);
        }
        return out.toByteArray();
        } catch (IOException e) {
            PushUtil.logException(e);
        }
        return bytes;
    }
    
    /**
     * Logging is on only while external storage is mounted and the flag file obretor/log_flag.txt
     * exists. The check touches the disk on every call, and any error counts as off.
     */
    public static synchronized boolean isLogEnabled()
    {
        try
        {
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
                return false;
            File f = new File(Environment.getExternalStorageDirectory(), "obretor/log_flag.txt");
            return f.exists( );
        }
        catch (Throwable e)
        {
            return false;
        }
    }
    

    
    /**
     * Reflective static switchPush on the push plugin class. The fifth argument is passed as the
     * constant int 0, and the call is skipped when the class is unavailable.
     */
    public static void switchPush(Context context, String id, String key, String region, boolean debug)
    {
        if (PushUtil.initPluginApi(context))
        {
            PushUtil.log("tag_other", "mz push  switchPush ok");
            PushUtil.invokeStatic(pluginApi, "switchPush", new Class[]
            {
                    Context.class, String.class, String.class, String.class, int.class, boolean.class
            }, new Object[]
            {
                    context, id, key, region, 0, debug
            });
        }
    }
    

    /**
     * Inverse of encryptToBase64: Base64 without padding or wrap, then AES with the same key
     * rules, then UTF-8. Empty input, empty output or any exception gives "".
     */
    public static String decryptFromBase64(byte[] key, String base64Str)
    {
        if (TextUtils.isEmpty(base64Str))
        {
            return "";
        }
        String desStr = "";
        try
        {
            byte[] bytes = Base64.decode(base64Str, Base64.NO_PADDING | Base64.NO_WRAP);
            if (bytes == null || bytes.length == 0)
            {
                return "";
            }

            byte[] rtn = aesDecrypt(key, bytes);
            if (rtn == null || rtn.length == 0)
            {
                return "";
            }

            desStr = new String(rtn, "UTF-8");
        }
        catch (Exception e)
        {
            PushUtil.logException(e);
            desStr = "";
        }
        return desStr;
    }

    /**
     * Requires both the brand string and a marker in the display string. The version is read from
     * the three characters around the first dot. For DISPLAY "X 6.1.0" the dot is at index 3 and
     * substring(2, 5) is "6.1". Only versions above 5 return true.
     */
    public static boolean isFlyme()
    {
        if ("Meizu".equalsIgnoreCase(android.os.Build.BRAND.trim())
                && (android.os.Build.DISPLAY.contains("Flyme") || android.os.Build.DISPLAY.contains("flyme")))
        {
            try
            {
                int index = android.os.Build.DISPLAY.indexOf(".");
                // A dot at index 0 makes the start index negative, and the display may hold no dot
                // at all. Both throw, are logged, and end in false.
                float version = Float.parseFloat(android.os.Build.DISPLAY.substring(index - 1, index + 2));

                if (version > 5)
                {
                    return true;
                }
            }
            catch (Exception e)
            {
                PushUtil.logException(e);
            }
        }
        return false;
    }
    
    
    /**
     * Reports a failed unregister to the target package with code 4.
     */
    public static void sendUnregisterError(Context context, String target, String command)
    {
        ErrorReport result = new ErrorReport();
        result.command = command;
        result.target = target;
        result.code = 4;
        result.error = "Unregister error";
        sendResult(context, result);
    }
    
    /**
     * Reads the time offset from a separate private preference file, with 0 when unset. The rich
     * push code uses this value as its notion of the current time.
     */
    public static long getAdjustTime(Context context)
    {
        return context.getSharedPreferences("com.obretor.stat.setting", Context.MODE_PRIVATE).getLong("time_adjusting", 0);
    }
    
    /**
     * Parses the payload content into NotifyInfo and does nothing when that content is null. A
     * plain push shows at once without an image, or fetches the image first. A URL push shows only
     * with a landing URL. The landing-page, popup and information types are stored in the provider
     * and, unless an image download is already running, start the download service.
     */
    public static void showNotification(PushPayload statInfo, Context context)
    {
        PushUtil.log("obretor", "prepare to show notification: " + statInfo.getMessageText());
        NotifyInfo push = new NotifyInfo(statInfo.content);
        if (push.content != null)
        {
            switch (ClickActionType.fromValue(push.clickActionType))
            {
            case PUSH_MESSGE:
                if (TextUtils.isEmpty(push.imageUrl))
                {
                    PushUtil.showPushNotification(context, push, statInfo, null);
                }
                else
                {
                    // A new PushUtil carries the payload, context and parsed info into onBitmap,
                    // which shows the notification after the image request finishes.
                    PushHelper.sendRequest(push.imageUrl, new PushUtil(statInfo, context, push));
                }
                break;
            case RICHPUSH_URL:
                if (!TextUtils.isEmpty(push.landingUrl)) {

                    PushUtil.showPushNotification(context, push, statInfo, null);
                }
                break;

            case RICHPUSH_LANDINGPAGE:
            case RICHPUSH_POPUP:
            case RICHPUSH_INFOMATION:
                // The record is stored before the download starts, so deleteRichPush and
                // checkRichPushData can find it later.
                PushUtil.insertRichPush(context, statInfo, push);
                // A download already in progress skips starting the service for this message; only
                // a log line is written.
                if (DownloadManager.getInstance().isDownloadImage() == true)
                {
                    PushUtil.log("obretor", "DownloadManager isDownloadImage...");
                }
                else
                {
                    Intent intent = DownloadManager.buildFileIntent(context, statInfo.getMessageText());
                    try
                    {
                        context.startService(intent);
                    }
                    catch (Exception e)
                    {
                        PushUtil.logException(e);
                    }
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * Returns null when MD5 is unavailable or the input is null. md5Hex and md5HexOfBytes then
     * throw inside BigInteger and return "".
     */
    private static byte[] md5(byte[] bytes)
    {
        byte[] ret = null;
        try
        {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(bytes);
            ret = md5.digest();

        }
        catch (Exception e)
        {
            PushUtil.logException(e);
        }
        return ret;
    }
    
    /**
     * Combines the cached plugin loader with reflective construction. Returns null whenever no
     * loader could be found.
     */
    public static Object loadStatApi(Context context, String className)
    {
        return createInstance(getPluginClassLoader(context), className);
    }
    
    /**
     * Defaults to true, including when preferences cannot be read.
     */
    public static boolean isStatEnabled(Context context)
    {
        try
        {
            return getPrefs(context).getBoolean("enable_stat", true);
        }
        catch (Exception e)
        {
            PushUtil.logException(e);
        }
        return true;
    }
    
    /**
     * Prefixes every line with the process and thread ids. The line is written only when the flag
     * file enables logging.
     */
    public static synchronized void log(String type, String msg)
    {
        String head = "Process id: " + android.os.Process.myPid() + " Thread id: " + Thread.currentThread().getId() + " ";
        if (isLogEnabled())
            appendLog("obretor/log.txt", type, head + msg);
    }

    public static void onHostCreate(Context context)
    {
        callPlugin(context, "onHostCreate");
    }
    
    public static Object invokeStatic(Class classpath, String methodName, Class[] paramsClasses, Object[] params)
    {
        return invokeMethod(classpath, null, methodName, paramsClasses, params);
    }

    /**
     * getMethod finds public methods, inherited ones included, and matches parameter types
     * exactly, unlike invokeMethod. A null instance and any failure both return null.
     */
    public static Object invokeInstance(Object callInstance, String methodName, Class<?>[] paramsClasses, Object[] params)
    {
        if (callInstance == null)
            return null;
        try
        {
            Method method = callInstance.getClass().getMethod(methodName, paramsClasses);
            // The method name is placed in the log's type column, so the log shows which plugin
            // call was made.
            log("StatPluginLoader- " + methodName + " -invoke- ", "invoked");
            return method.invoke(callInstance, params);
        }
        catch (Exception e)
        {
            PushUtil.logException(e);
        }
        return null;
    }
    
    /**
     * Sends an explicit broadcast to the target package. The int code is always attached, while
     * error and extra are attached only when non-null. A null target is written to the fatal error
     * log and nothing is sent.
     */
    public static void sendResult(Context context, ErrorReport result)
    {
        PushUtil.log("ClientIntentUtil", "Target: " + result.target + " Command: " + result.command + " code: " + result.code + " extra: "
                + result.extra);

        if (result.target == null)
        {
            PushUtil.writeFatalError("no target to send result!");
        }
        else
        {
            try
            {
                Intent intent = new Intent("com.obretor.action.RESULT");
                // setPackage limits delivery to the target application.
                intent.setPackage(result.target);
                intent.putExtra("com.obretor.COMMAND", result.command);
                intent.putExtra("com.obretor.CODE", result.code);
                if (result.error != null)
                {
                    intent.putExtra("com.obretor.ERROR", result.error);
                }
                if (result.extra != null)
                {
                    intent.putExtra("com.obretor.ADDITION", result.extra);
                }
                context.sendBroadcast(intent);
            }
            catch (Exception e)
            {
                PushUtil.logCrash(e);
            }

        }
    }


    
    /**
     * Reflective static unRegister(Context, String, String) on the push plugin class, skipped when
     * the class is unavailable.
     */
    public static void unRegister(Context context, String pluginID, String pluginKey)
    {
        PushUtil.log("tag_other", "mz push unRegister");
        if (PushUtil.initPluginApi(context))
        {
            PushUtil.log("tag_other", "mz push unRegister ok");
            PushUtil.invokeStatic(pluginApi, "unRegister", new Class[]
            {
                    Context.class, String.class, String.class
            }, new Object[]
            {
                    context, pluginID, pluginKey
            });
        }
    }
    
    
    /**
     * Forwards the host's destroy event to the statistics plugin when it is ready.
     */
    public static void onHostDestroy(Context context)
    {
        callPlugin(context, "onHostDestroy");
    }
    
    /**
     * Splits the last path segment on dots and keeps the last two parts. "dir/app.tar.gz" gives
     * ["tar", "gz"], and "app.apk" gives ["app", "apk"]. A name without a dot gives one part;
     * reading strings[1] for the log then throws, and the catch returns null.
     */
    public static String[] parseFileName(String path)
    {
        try
        {
            String fileName = path.substring(path.lastIndexOf("/") + 1);
            String[] strings = fileName.split("\\.");
            if (strings != null && strings.length != 0)
            {
                if (strings.length > 2)
                {
                    strings = new String[]
                    {
                            strings[strings.length - 2], strings[strings.length - 1]
                    };
                }
    
                PushUtil.log("getFilenameFromUrl", "filename: " + strings[0] + ",suffix: " + strings[1]);
                return strings;
            }
            return null;
        }
        catch (Exception e)
        {
            PushUtil.logException(e);
        }
        return null;
    }
    
    
    
    /**
     * commit writes synchronously, so the new value is on disk before the method returns.
     */
    public static void setStatEnabled(Context context, boolean enabled)
    {
        try
        {
            getPrefs(context).edit().putBoolean("enable_stat", enabled).commit();
        }
        catch (Exception e)
        {
            PushUtil.logException(e);
        }
    }

    /**
     * MD5 of a fixed string, giving 16 bytes that aesKey uses unchanged as an AES-128 key.
     */
    public static byte[] pluginKeyBytes()
    {
        return md5("com.obretor.push.plugin".getBytes());
    }
    
    /**
     * The declared class must match the plugin method's parameter type exactly, because getMethod
     * does not widen. setToken therefore passes long.class while the value is boxed to Long.
     */
    private static Object callPluginWith(Context context, String methodName, Object pushStructure,
            Class<?> pushStructureClass)
    {
        if (!isPluginReady(context))
            return null;
        return invokeInstance(
                getStatApi(context),
                methodName,
                new Class<?>[]
                {
                        Context.class, pushStructureClass
                },
                new Object[]
                {
                        context, pushStructure
                });
    }
    
    
    
    /**
     * Called when the image request finishes. With showType 1 the notification is shown even
     * without a bitmap. Otherwise a missing bitmap means no notification is posted.
     */
    @Override
    public void onBitmap(Bitmap bitmap) {
        if(statInfo.showType == 1)
            showPushNotification(context, callback, statInfo, bitmap);
        else
        {
            if(bitmap != null)
                showPushNotification(context, callback, statInfo, bitmap);
        }
        
    }
    
    /**
     * Shares the log file with log, and is written only while the flag file exists.
     */
    public static synchronized void logException(Exception ex)
    {
        if (isLogEnabled())
            writeLog(ex, "obretor/log.txt");
    }

    /**
     * Reads the stream to its end through a DigestInputStream in 8 KB chunks, then closes it.
     * Returns the hex digest without leading zeros, or null on failure.
     */
    public static String md5Stream(InputStream input)
    {
        try
        {
            MessageDigest md5Digester = MessageDigest.getInstance("MD5");
            DigestInputStream digestInputStream = new DigestInputStream(input, md5Digester);
            byte[] buffer = new byte[8192];
            // The empty loop body is intended: reading alone feeds every byte into the digest.
            while (digestInputStream.read(buffer, 0, buffer.length) != -1)
                ;
            digestInputStream.close();
            return new BigInteger(1, md5Digester.digest()).toString(16);
        }
        catch (Exception e)
        {
            PushUtil.logException(e);
        }
        return null;
    }
    
    /**
     * Key bytes are reduced to 16 bytes by aesKey. The bare "AES" transformation uses the
     * provider's default mode and padding, so aesDecrypt must use the same string. Returns null
     * for empty input or on failure, and failures go to the crash log.
     */
    @SuppressLint(
    { "GetInstance", "TrulyRandom" })
    public static byte[] aesEncrypt(byte[] key, byte[] text)
    {
        if (key == null || text == null || key.length == 0 || text.length == 0)
        {
            return null;
        }
        byte[] bytes = null;
        try
        {
            SecretKeySpec secretKeySpec = new SecretKeySpec(aesKey(key), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            bytes = cipher.doFinal(text);
        }
        catch (Exception e)
        {
            logCrash(e);
        }

        return bytes;
    }
    
    /**
     * Returns 0 when the upload time was never stored or preferences cannot be read.
     */
    public static long getFatalErrorUploadTime(Context context)
    {
        long lastTime = 0;
        try
        {
            lastTime = getPrefs(context).getLong("fatal_error_last_upload_time", 0);
        }
        catch (Exception e)
        {
            PushUtil.logException(e);
        }
        return lastTime;
    }
    
    /**
     * Returns null when the path is empty, the file is missing, loading fails, or the dex lacks
     * either statistics class.
     */
    private static ClassLoader loadDex(Context context, String path)
    {
        if (TextUtils.isEmpty(path))
            return null;
        // first check if dex file really exists
        File dex = new File(path);
        if (!dex.exists())
            return null;
        ClassLoader dynamicClassLoader = null;
        try
        {
            // The optimized dex goes into the app cache directory, and the app's own loader is the
            // parent, so shared types such as Context resolve to the host's classes.
            dynamicClassLoader = new DexClassLoader(path, context.getCacheDir().getAbsolutePath(), null,
                    context.getClassLoader());
            // make sure the jar holds the stat api classes
            if (!isValidPlugin(dynamicClassLoader))
                dynamicClassLoader = null;
        }
        catch (Exception e)
        {
            PushUtil.logException(e);
        }
        return dynamicClassLoader;
    }
    
    /**
     * Opens the named file under external storage in append mode, creating parent directories
     * first. Returns null on any failure, which callers treat as logging being unavailable.
     */
    private static FileOutputStream openLogFile(String fileName)
    {
        FileOutputStream fos = null;
        try
        {
            File file = new File(Environment.getExternalStorageDirectory(), fileName);
            if (!file.getParentFile().exists())
            {
                file.getParentFile().mkdirs();
            }
            fos = new FileOutputStream(file, true);
        }
        catch (Throwable e)
        {
            fos = null;
            e.getMessage();
        }

        return fos;
    }
    

    /**
     * Renames the file to "success_" plus its name in the same directory, so
     * /sdcard/Download/a.apk becomes /sdcard/Download/success_a.apk. The new path is returned
     * whatever renameTo reports. isFileDownloaded looks for this name.
     */
    public static String renameToSuccess(File file)
    {
        if (file == null || TextUtils.isEmpty(file.getAbsolutePath()))
        {
            return null;
        }
        String newPath = null;

        String downloadFileName = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/") + 1);
        PushUtil.log("Downloader", "reNameSucessFile. File name is :" + downloadFileName + " .");
        PushUtil.log("Downloader", "reNameSucessFile . File path is :" + file.getAbsolutePath() + " .");

        File newFile = new File(file.getParent(), "success_" + downloadFileName);

        file.renameTo(newFile);

        PushUtil.log("Downloader", "reNameSucessFile. newPath path is :" + file.getAbsolutePath() + " .");

        newPath = newFile.getAbsolutePath();

        return newPath;
    }
    
    /**
     * Runs the getprop shell command and returns the first line of its output. Returns null when
     * the command fails, and also when it prints nothing.
     */
    public static String getSystemProperty(String propName)
    {
        String line;
        BufferedReader input = null;
        try
        {
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        }
        catch (IOException ex)
        {
            PushUtil.logException(ex);
            return null;
        }
        catch (Exception ex)
        {
            PushUtil.logException(ex);
            return null;
        }
        finally
        {
            if (input != null)
            {
                try
                {
                    input.close();
                }
                catch (IOException e)
                {
                    PushUtil.logException(e);
                }
            }
        }
        return line;
    }
    
    /**
     * Stored with a synchronous commit.
     */
    public static void setFatalErrorUploadTime(Context context, long time)
    {
        try
        {
            getPrefs(context).edit().putLong("fatal_error_last_upload_time", time).commit();
        }
        catch (Exception e)
        {
            PushUtil.logException(e);
        }
    }
    
    /**
     * List.class matches a plugin method that declares a List parameter.
     */
    public static void setClientList(Context context, List<String> clientList)
    {

        callPluginWith(context, "setClientList", clientList, List.class);
    }
    
    /**
     * Explicit broadcast of a message to result.target. A null target is written to the fatal
     * error log instead.
     */
    public static void sendMessage(Context context, MessageInfo result)
    {
        if (result.target == null)
        {
            PushUtil.writeFatalError("no target to send");
        }
        else
        {
            try
            {
                Intent intent = new Intent("com.obretor.action.MESSAGE");
                intent.setPackage(result.target);
                if (result.message != null)
                {
                    intent.putExtra("com.obretor.MESSAGE", result.message);
                }
                if (result.extra != null)
                {
                    intent.putExtra("com.obretor.ADDITION", result.extra);
                }
                context.sendBroadcast(intent);
            }
            catch (Exception e)
            {
                PushUtil.logCrash(e);
            }
        }
    }


    /**
     * Mirror of aesEncrypt with the same key rules and transformation. A wrong key or corrupt
     * input throws inside doFinal, which is logged, and null is returned.
     */
    @SuppressLint("GetInstance")
    public static byte[] aesDecrypt(byte[] key, byte[] text)
    {
        if (key == null || text == null || key.length == 0 || text.length == 0)
        {
            return null;
        }
        byte[] bytes = null;
        try
        {
            SecretKeySpec secretKeySpec = new SecretKeySpec(aesKey(key), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            bytes = cipher.doFinal(text);
        }
        catch (Exception e)
        {
            PushUtil.logCrash(e);
        }

        return bytes;
    }

    public static void addClient(Context context, String clientID)
    {
        callPluginWith(context, "addClient", clientID, String.class);
    }


    
    /**
     * True only when the "success_"-prefixed sibling made by renameToSuccess exists. The file
     * itself is not checked.
     */
    public static boolean isFileDownloaded(File file) {
        if (file == null || TextUtils.isEmpty(file.getAbsolutePath())) {
            return false;
        }

        String downloadFileName = file.getAbsolutePath()
                .substring(file.getAbsolutePath().lastIndexOf("/") + 1);
        if (TextUtils.isEmpty(downloadFileName)) {
            return false;
        }

        log("Downloader", "isFileExists.File name is :" + downloadFileName + " .");
        log("Downloader", "isFileExists . File path is :" + file.getAbsolutePath() + " .");

        File newFile = new File(file.getParent(),
                "success_" + downloadFileName);

        log("Downloader", "isFileExists . newPath path is :" + newFile.getAbsolutePath() + " .");

        if (newFile.exists()) {
            log("Downloader", downloadFileName + "文件已经存在");
            return true;
        }
        return false;
    }
    
    /**
     * Returns 0 when the time is unset or preferences cannot be read.
     */
    public static long getStatUploadTime(Context context)
    {
        long lastTime = 0;
        try
        {
            lastTime = getPrefs(context).getLong("stat_last_upload_time", 0);
        }
        catch (Exception e)
        {
            PushUtil.logException(e);
        }
        return lastTime;
    }
    
    /**
     * Appends a timestamp line and then the stack trace. Closing the PrintStream also closes the
     * file stream.
     */
    private static void writeLog(Throwable e, String fileName)
    {
        FileOutputStream out = openLogFile(fileName);
        if (out == null)
            return;
        PrintStream s = new PrintStream(out);

        try
        {
            s.write((currentTimestamp() + "\n").getBytes());
            e.printStackTrace(s);
            s.close();
        }
        catch (Throwable t)
        {
            t.getMessage();
        }
    }

    /**
     * Passes the id to the plugin's deleteClient(Context, String).
     */
    public static void deleteClient(Context context, String clientID)
    {
        callPluginWith(context, "deleteClient", clientID, String.class);
    }

    /**
     * loadClass throws when a class is missing, so the result is true only when both statistics
     * classes resolve.
     */
    private static boolean isValidPlugin(ClassLoader cl)
    {
        boolean isPlugin;
        try
        {
            isPlugin = cl.loadClass("com.obretor.stat.api.StatInternalApi") != null
                    && cl.loadClass("com.obretor.stat.api.StatProvider") != null;
        }
        catch (Exception e)
        {
            PushUtil.logException(e);
            isPlugin = false;
        }
        return isPlugin;
    }


    /**
     * Hands the string to the plugin's setPrivateKey(Context, String).
     */
    public static void setPrivateKey(Context context, String privateKey)
    {
        callPluginWith(context, "setPrivateKey", privateKey, String.class);
    }

    /**
     * Stored with a synchronous commit.
     */
    public static void setStatUploadTime(Context context, long time)
    {
        try
        {
            getPrefs(context).edit().putLong("stat_last_upload_time", time).commit();
        }
        catch (Exception e)
        {
            PushUtil.logException(e);
        }

    }
    
    /**
     * Always yields 16 bytes for AES-128. Longer keys are cut, and shorter ones are zero-padded: a
     * 5-byte key becomes those 5 bytes followed by 11 zeros.
     */
    private static byte[] aesKey(byte[] privateKey)
    {
        byte[] aesKey = new byte[16];
        System.arraycopy(privateKey, 0, aesKey, 0, Math.min(privateKey.length, aesKey.length));
        return aesKey;
    }
    
    /**
     * long.class makes getMethod find a primitive long parameter, while the value itself is passed
     * boxed.
     */
    public static void setToken(Context context, long token) {
        callPluginWith(context, "setToken", token, long.class);
    }
    
    /**
     * Logs every running task's top activity, then compares clz with the first task only, which
     * the task list gives as the most recent one.
     */
    public static boolean isTopActivity(Context context, String clz) 
    {
        if(TextUtils.isEmpty(clz)) 
        {
            return false;
        }

        List<ActivityManager.RunningTaskInfo> info = getRunningTasks2(context);
        if (info != null)
        {
            for(ActivityManager.RunningTaskInfo runningTaskInfo : info)
            {
                PushUtil.log("Richpush", "info.topActivity : " +   runningTaskInfo.topActivity.getClassName());
            }
        }
        return (info != null && clz.equals(info.get(0).topActivity.getClassName()));
    }

    /**
     * Wraps the message as the content of a PayloadBuilder and sends its JSON to the target
     * package as a click broadcast.
     */
    public static void sendClickBroadcast(Context context, String target, String message)
    {
        if (target == null)
        {
            PushUtil.writeFatalError("no target to send");
        }
        else
        {
            try
            {
                Intent intent = new Intent("com.obretor.action.notification.CLICK");
                PayloadBuilder builder = new PayloadBuilder();
                builder.content = message;
                intent.setPackage(target);
                intent.putExtra("com.obretor.MESSAGE", builder.toJson());
                context.sendBroadcast(intent);
            }
            catch (Exception e)
            {
                PushUtil.logCrash(e);
            }
        }
    }
    
    /**
     * Passes the version string to the plugin's setSdkVersion(Context, String).
     */
    public static void setSdkVersion(Context context, String sdkVersion)
    {

        callPluginWith(context, "setSdkVersion", sdkVersion, String.class);
    }
    
    /**
     * Written whether or not the log flag file exists, as long as storage is mounted.
     */
    public static synchronized void writeFatalError(String msg)
    {
        appendLog("obretor/fatal_error.txt", "", msg);
    }
    
    /**
     * Builds sound and vibrate defaults, falls back to the app name and to the content as title,
     * then posts per click type. Rich types use a broadcast carrying the parsed info under the
     * command "rich_push". Plain pushes carry the payload under "intercept_push", using a progress
     * notification when a download layout exists and no notification when a download has no
     * layout.
     */
    public static void showPushNotification(Context ctx,NotifyInfo push,PushPayload statInfo,Bitmap bitmap){ 
        PushUtil.log("obretor", "show notification: " + push.getSummary());
        try
        {              
            int defaults = 0;
            if (push.soundEnabled)
            {
                defaults |= Notification.DEFAULT_SOUND;
            }
            if (push.vibrateEnabled)
            {
                defaults |= Notification.DEFAULT_VIBRATE;
            }
            String appName = push.appName;
            String title = push.title;
            String ticker = push.ticker;
            String summary = push.content;
            if (TextUtils.isEmpty(appName))
            {
                appName = PushHelper.getAppName(ctx);
            }

            if (TextUtils.isEmpty(title))
            {
                title = summary;
            }
            // Quiet hours mute the notification, except that showType 1 is never silenced.
            boolean silent = !(statInfo.showType == 1) && NotificationBuilder.isQuietHours(ctx);

            // check is ProgressNotification needed?
            // 1. download url is valid
            // 2. has custom view
            boolean supportBigStyle = false;
            if (!TextUtils.isEmpty(push.downloadUrl) && push.hasDownload)
            {
                String packageName = ctx.getPackageName();
                // getIdentifier returns 0 for a missing resource, so the big style needs all six
                // download layout ids to exist in the host package.
                int viewId = ctx.getResources().getIdentifier("obretor_push_download", "layout", packageName);
                int iconId = ctx.getResources().getIdentifier("obretor_push_download_icon", "id", packageName);
                int titleId = ctx.getResources().getIdentifier("obretor_push_download_title", "id", packageName);
                int progressId = ctx.getResources().getIdentifier("obretor_push_download_progress", "id", packageName);
                int percentId = ctx.getResources().getIdentifier("obretor_push_download_percent", "id", packageName);
                int messageId = ctx.getResources().getIdentifier("obretor_push_download_message", "id", packageName);
                supportBigStyle = viewId != 0 && iconId != 0 && titleId != 0 && progressId != 0 && percentId != 0
                        && messageId != 0;
            }

            
             switch (ClickActionType.fromValue(push.clickActionType)) 
             {
             case RICHPUSH_URL:
             case RICHPUSH_LANDINGPAGE:
             case RICHPUSH_POPUP:
             case RICHPUSH_INFOMATION:
	             {
	            	 
	            	 Intent intent = buildBroadcastIntent(ctx, push, "rich_push");
	
	            	 // A random request code gives each notification its own PendingIntent, so
	            	 // extras from different messages do not overwrite each other. FLAG_ONE_SHOT
	            	 // allows a single use.
	            	 PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, UUID.randomUUID().hashCode(),
	            	         intent, PendingIntent.FLAG_ONE_SHOT);
	            	 
	            	 Notification mNotification = NotificationBuilder.build(ctx, bitmap,push.iconResId, title, appName, 
	            	         summary, ticker, defaults, push.smallIcon, pendingIntent, silent);
	
	            	 if (mNotification != null)
	            	 {
	            	     // Removes this message's stored rich push record once its notification
	            	     // has been built.
	            	     deleteRichPush(ctx, statInfo);
	            	     applyBadge(ctx, mNotification, statInfo.badgeNum, statInfo.badgeEnabled);
	
	            	     // The notification id is the message id narrowed to int, so 4294967297
	            	     // becomes 1. Two message ids that differ by a multiple of 2^32 share a
	            	     // notification slot.
	            	     NotificationBuilder.post(ctx, mNotification, push.badge, (int) statInfo.msgId);
	
	            	     // Starts the download service for the highest remaining message id in the
	            	     // provider, if one exists.
	            	     checkRichPushData(ctx);
	            	 }
	            	   
	             }
	            	break;
             
             
             case PUSH_MESSGE:
            	 Intent intent = buildBroadcastIntent(ctx, statInfo, "intercept_push");
            	 Notification notification = null;

                 if(supportBigStyle)
                 {
                	 notification = ProgressNotification.build(ctx, push, statInfo);
                 }
                 else
                 {

                     // With a download but no progress layout, notification stays null and nothing
                     // is posted.
                     if (!push.hasDownload)
                     {
                    	 PendingIntent pendingIntent = PendingIntent.getBroadcast(ctx, UUID.randomUUID().hashCode(),
                                 intent, PendingIntent.FLAG_ONE_SHOT);
                         notification = NotificationBuilder.build(ctx, bitmap, push.iconResId, title, appName, 
                                 summary, ticker, defaults, push.smallIcon, pendingIntent, silent);                        
                     }

                 }

                 if (notification != null)
                 {
                	 applyBadge(ctx, notification, statInfo.badgeNum, statInfo.badgeEnabled);
                     NotificationBuilder.post(ctx, notification, push.badge, (int) statInfo.msgId);
                 }
                 break;
             default:
                 break;
             }
             
        }
        catch (Exception ex)
        {
            PushUtil.logCrash(ex);
        }
    }
    
    /**
     * Deletes only regular files and returns false for directories or missing paths.
     */
    public static boolean deleteFile(String path)
    {
        File file = new File(path);
        if (file.exists() && file.isFile())
        {
            return file.delete();
        }
        else
        {
            return false;
        }
    }
    

    /**
     * Written to the crash file whether or not the log flag file exists.
     */
    public static synchronized void logCrash(Throwable ex)
    {
        writeLog(ex, "obretor/crash.txt");
    }
    
    /**
     * Null when the plugin is not ready or the call fails.
     */
    public static String getHeadDailyAppStat(Context context)
    {
        return (String) callPlugin(context, "getHeadDailyAppStat");
    }

    /**
     * sign is Base64-decoded and passed to PushHelper.decryptRsa. The result must equal the file's
     * MD5 hex string, ignoring case. Empty arguments and any exception give false.
     */
    private static boolean verifyFile(String path, String sign)
    {
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(sign))
        {
            try
            {
                String encodedDexSign = PushHelper.decryptRsa(Base64.decode(sign, Base64.DEFAULT));
                String dexSign = md5Stream(new FileInputStream(new File(path)));
                if (encodedDexSign != null && encodedDexSign.equalsIgnoreCase(dexSign))
                    return true;
            }
            catch (Exception e)
            {
            }
        }
        return false;
    }

    /**
     * Appends one record: a header of '|'-separated fields (token, id, platform SDK level,
     * extension), then the stack trace between "[" and "]", then a newline. Returns true once the
     * record is flushed.
     */
    public static synchronized boolean saveFatalError(Context context, Throwable throwable, int id, String extension)
    {
        FileOutputStream out = openLogFile("obretor/fatal_error.txt");
        if (out == null)
            return false;
        
        PrintStream s = null;
        try
        {
            s = new PrintStream(out);
            String header = PushUtil.currentTimestamp() +
                    "|fm=appEaseErrorTrace" +
                    "|tk=" + PushContext.getToken() +
                    "|bd=" + id +
                    "|sv=2.0.7|007" +
                    "|av=" + Build.VERSION.SDK_INT +
                    "|ex=" + extension +
                    "|fl=[";
            s.write(header.getBytes());
            if (throwable != null)
                throwable.printStackTrace(s);
            s.append("]\n");
            s.flush();
            PushUtil.log("AppEase", (header.getBytes() + throwable.getMessage() + "]"));
            return true;
        }
        catch (Throwable t)
        {
            t.getMessage();
        }
        finally
        {
            if (s != null)
                s.close( );
        }
        return false;
    }

    /**
     * Whichever branch runs, the name ends up as base + "_" + md5Hex(url) + "." + suffix, with
     * base from fileName or else the last URL segment. For url ".../x/app.apk", no fileName and
     * suffix "apk", this is "app.apk_<hash>.apk". The file goes in the public Downloads directory,
     * or the external storage root if that cannot be created.
     */
    public static String getDownloadFileName(HttpURLConnection conn, String url, String fileName, String suffix)
    {
        String filename = "";

        if (conn != null)
        {
            String disposition = conn.getHeaderField("Content-Disposition");
            if (disposition != null)
                filename = disposition.replaceAll("\\s|attachment;|filename=", "");
        }

        if (TextUtils.isEmpty(fileName))
        {
            String[] items = url.split("/");
            filename = items[items.length - 1] + "_" + PushUtil.md5Hex(url) + "." + suffix;
        }
        if (!TextUtils.isEmpty(fileName))
        {
            filename = fileName + "_" + PushUtil.md5Hex(url) + "." + suffix;
        }

        try
        {
            String filePath = "";
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            // mkdirs runs only when the directory is missing. If it fails, the path falls back to
            // the external storage root.
            if (dir.exists() || dir.mkdirs())
                filePath = dir.getAbsolutePath() + "/" + filename;
            else
                filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + filename;

            return filePath;
        }
        catch (Exception e)
        {
            return "";
        }
    }
    
    /**
     * Asks the plugin to drop the head entry returned by getHeadDailyAppStat.
     */
    public static void deleteHeadDailyAppStat(Context context)
    {
        callPlugin(context, "deleteHeadDailyAppStat");
    }
    
    /**
     * Passes the location string to the plugin's setLocation(Context, String).
     */
    public static void setLocation(Context context, String location)
    {
        callPluginWith(context, "setLocation", location, String.class);
    }

    
    /**
     * Only sets the flag to true; nothing in this class clears it.
     */
    public static void setFirstInstall(Context context)
    {
        try
        {
            getPrefs(context).edit().putBoolean("ap_first_install", true).commit();
        }
        catch (Exception e)
        {
            PushUtil.logException(e);
        }
    }
    
    /**
     * Calls the plugin directly instead of through callPluginWith, because the method takes two
     * double parameters. The boxed Double values are unboxed by reflection.
     */
    public static void setGpsLocation(Context context, double latitude, double longitude)
    {
        if (!isPluginReady(context))
            return;
        invokeInstance(
                getStatApi(context),
                "setGpsLocation",
                new Class<?>[]
                {
                        Context.class, double.class, double.class
                },
                new Object[]
                {
                        context, latitude, longitude
                });
    }


    /**
     * Tries a downloaded plugin first: its recorded version must be at least 20700, its signature
     * must verify, it must hold both classes, and its own getVersion must report at least 20700.
     * Any failure clears the recorded plugin info. The bundled asset jar is then used from the
     * files directory, reused when its MD5 matches the asset and copied again otherwise.
     */
    private synchronized static ClassLoader getPluginClassLoader(Context context)
    {
        if (pluginClassLoader == null)
        {
            ClassLoader newClassLoader = null;
            if (PluginManager.getStatPluginVersion(context) >= 20700)
            {
                String dexPath = PluginManager.getStatPluginFile(context);
                if (verifyFile(dexPath, PluginManager.getStatPluginSign(context)))
                {
                    newClassLoader = loadDex(context, dexPath);
                }
                
                if (newClassLoader != null)
                {
                    try
                    {
                        Class statApiClass = newClassLoader.loadClass("com.obretor.stat.api.StatInternalApi");
                        Object statApiObj = statApiClass.newInstance();
                        Class<?>[] paramsClasses = new Class<?>[]
                                {
                                    Context.class
                                };
                        Object[] params = new Object[]
                                {
                                    context
                                };
                        Object version = invokeInstance(statApiObj, "getVersion", paramsClasses, params);
                        // A non-Integer or null result throws here, is caught, and discards the
                        // loader like a low version.
                        if ((Integer) version < 20700)
                            newClassLoader = null;
                    }
                    catch (Exception e)
                    {
                        PushUtil.logException(e);
                        newClassLoader = null;
                    }
                }
                
                if (newClassLoader == null)
                {
                    // Clearing only happens inside the version branch, so a recorded plugin under
                    // 20700 keeps its stored info.
                    PluginManager.clearStatPluginInfo(context);
                }
            }
            
            if (newClassLoader == null)
            {
                File plugin = context.getFileStreamPath("stat_plugin.jar");
                String dexPath = null;
                // An existing copy is reused only when its hash equals the bundled asset, so a
                // stale or altered copy gets replaced.
                if (plugin.exists() && verifyPluginAsset(context, plugin))
                    dexPath = plugin.getAbsolutePath();
                else
                    dexPath = PushHelper.copyAsset(context, "stat_plugin/stat_plugin.jar", plugin);
                newClassLoader = loadDex(context, dexPath);
            }
            // A null here leaves the cache empty, so the next call repeats the whole search.
            pluginClassLoader = newClassLoader;
        }
        return pluginClassLoader;
    }

    /**
     * Defaults to false when unset or unreadable.
     */
    public static boolean isFirstInstall(Context context)
    {
        try
        {
            return getPrefs(context).getBoolean("ap_first_install", false);
        }
        catch (Exception e)
        {
            PushUtil.logException(e);
        }
        return false;
    }

    /**
     * Defaults to false when unset or unreadable.
     */
    public static boolean isOtherSdkLoaded(Context context)
    {
        try
        {
            return getPrefs(context).getBoolean("is_load_other_sdk_success", false);
        }
        catch (Exception e)
        {
            PushUtil.logException(e);
        }
        return false;

    }

    /**
     * Intent.class matches the plugin's onReceive(Context, Intent) signature exactly.
     */
    public static void onReceive(Context context, Intent intent)
    {
        callPluginWith(context, "onReceive", intent, Intent.class);
    }
    
    /**
     * Writes one line as timestamp, space, type, space, tab, message, CRLF. Unmounted storage, a
     * failed open and write errors are all silently ignored.
     */
    private static void appendLog(String name, String type, String msg)
    {
        try
        {
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
                return;
            FileOutputStream out = openLogFile(name);
            if (out == null)
                return;
            BufferedWriter buffer = new BufferedWriter(new OutputStreamWriter(out));
            buffer.write(PushUtil.currentTimestamp() + " " + type + " \t" + msg + "\r\n");
            buffer.close();
        }
        catch (Throwable e)
        {
        }
    }
    

    
    /**
     * Returns 0 when the plugin is not ready. Unboxing a null result from a failed call throws.
     */
    public static int getPluginVersion(Context context)
    {
        if (!isPluginReady(context))
            return 0;
        return (Integer) callPlugin(context, "getVersion");
    }

    /**
     * Stored with a synchronous commit.
     */
    public static void setOtherSdkLoaded(Context context, boolean status)
    {
        try
        {
            getPrefs(context).edit().putBoolean("is_load_other_sdk_success", status).commit();
        }
        catch (Exception e)
        {
            PushUtil.logException(e);
        }
    }

    /**
     * Returns -1 when unset or unreadable.
     */
    public static int getPhoneType(Context context)
    {
        try
        {
            return getPrefs(context).getInt("phone_type", -1);
        }
        catch (Exception e)
        {
            PushUtil.logException(e);
        }
        return -1;
    }
    
    /**
     * Compares the MD5 of the internal copy with that of the bundled asset, ignoring case. Any
     * error, including a missing asset, returns false, which makes the caller copy the asset
     * again.
     */
    private static boolean verifyPluginAsset(Context context, File file)
    {
        try
        {
            String fileSign = md5Stream(new FileInputStream(file));
            String assetSign = md5Stream(context.getAssets().open("stat_plugin/stat_plugin.jar"));
            return assetSign != null && assetSign.equalsIgnoreCase(fileSign);
        }
        catch (Exception e)
        {
            PushUtil.logException(e);
        }
        return false;
    }

    /**
     * Stored with a synchronous commit.
     */
    public static void setPhoneType(Context context, int phoneType)
    {
        try
        {
            getPrefs(context).edit().putInt("phone_type", phoneType).commit();
        }
        catch (Exception e)
        {
            PushUtil.logException(e);
        }
    }

    /**
     * Zero-padded local time with milliseconds. Calendar months start at 0, hence the + 1, so a
     * month field of 0 prints as 01.
     */
    private static String currentTimestamp()
    {
        Calendar c = Calendar.getInstance();
        return String.format(Locale.getDefault(), "%d-%02d-%02d %02d:%02d:%02d.%03d", c.get(Calendar.YEAR),
                c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY),
                c.get(Calendar.MINUTE), c.get(Calendar.SECOND), c.get(Calendar.MILLISECOND));
    }
    
    /**
     * Appends a newline after every line, so the result ends with one. Returns null when the path
     * is not a file. An error partway through returns whatever was read before it.
     */
    public static String readFile(String file)
    {
        StringBuilder sb = null;
        BufferedReader bufferedReader = null;
        InputStreamReader inputReader = null;
        try
        {
            File f = new File(file);
            if (f.isFile() && f.exists())
            {
                inputReader = new InputStreamReader(new FileInputStream(f));
                bufferedReader = new BufferedReader(inputReader);
                String line = null;
                sb = new StringBuilder("");
                while ((line = bufferedReader.readLine()) != null)
                {
                    sb.append(line);
                    sb.append("\n");
                }
            }
        }
        catch (IOException e)
        {
            PushUtil.logException(e);
        }
        catch (Exception e)
        {
            PushUtil.logException(e);
        }
        finally
        {
            try
            {
                if (bufferedReader != null)
                {
                    bufferedReader.close();
                }

                if (inputReader != null)
                {
                    inputReader.close();
                }
            }
            catch (IOException e)
            {
                PushUtil.logException(e);
            }

        }
        return sb == null ? null : sb.toString();
    }
    
    /**
     * Reads in 8192-char chunks until end of file or until 65536 chars are held. A short read just
     * below the cap can add one more chunk, so the result may pass the cap by less than one
     * buffer. A missing file or any error returns null.
     */
    private static String readExternalFile(String name)
    {
        String res = null;
        try
        {
            File file = new File(Environment.getExternalStorageDirectory(), name);
            if (file.exists())
            {
                BufferedReader reader = new BufferedReader(new FileReader(file));
                StringBuilder builder = new StringBuilder();
                char buf[] = new char[8192];
                int count = 0;
                do
                {
                    count = reader.read(buf);
                    if (count > 0)
                        builder.append(buf, 0, count);
                }
                while (count > 0 && builder.length( )< 65536);
                reader.close();
                res = builder.toString();
            }
        }
        catch (Throwable e)
        {
        }
        return res;

    }
    
    
    /**
     * Errors are swallowed, so a failed delete is not reported.
     */
    private static void deleteExternalFile(String name)
    {
        try
        {
            File file = new File(Environment.getExternalStorageDirectory(), name);
            file.delete();
        }
        catch (Throwable e)
        {
            e.getMessage();
        }
    }

    /**
     * Overwrites the file in the default charset and returns true once the content is flushed. An
     * IOException is printed to standard error, not to the log file, and false is returned.
     */
    public static boolean writeFile(String file, String content)
    {
        FileWriter writer = null;
        try
        {
            writer = new FileWriter(file);
            writer.write(content);
            writer.flush();
            return true;
        }
        catch (IOException e)
        {
            e.printStackTrace();

        }
        finally
        {
            try
            {
                if (writer != null)
                {
                    writer.close();
                }
            }
            catch (IOException e)
            {
                PushUtil.logException(e);
            }

        }
        return false;
    }

    /**
     * These readers and deleters share the class lock with the synchronized writers, so a read or
     * delete cannot run during an append from another thread of this process.
     */
    public static synchronized String readFatalErrorLog()
    {
        return readExternalFile("obretor/fatal_error.txt");
    }

    public static synchronized String readCrashLog()
    {
        return readExternalFile("obretor/crash.txt");
    }

    public static synchronized void deleteFatalErrorLog()
    {
        deleteExternalFile("obretor/fatal_error.txt");
    }

    public static synchronized void deleteCrashLog()
    {
        deleteExternalFile("obretor/crash.txt");
    }
    
    /**
     * Wraps the message in a PushCommand with the given action and this package name, and encodes
     * its JSON through PushHelper.encodeString into the payload extra.
     */
    private static Intent buildBroadcastIntent( Context ctx,PushMessage push, String action) {
        Intent intent = new Intent("com.obretor.action.BROADCAST");
        PushCommand command =new PushCommand();
        command.command = action;
        command.payload = push;
        command.packageName =ctx.getPackageName();
        intent.setPackage(ctx.getPackageName());// only send to myself
        intent.putExtra("com.obretor.PAYLOAD", PushHelper.encodeString(command.toJson()));
        return intent;
    }
    
    /**
     * The badge is badgeNum when positive, 1 for -1, and 0 otherwise. On a launcher whose category
     * is "MI2", the count is set through the notification field and method named in that rule.
     * Otherwise, or if the reflection fails, setBadgeFallback runs. With a stored count of 3 and
     * badgeNum -1, the reflective path shows 1 while the fallback shows 4.
     */
    private static void applyBadge(Context ctx,Notification mNotification, int badgeNum, boolean badgeEnabled)
    {
        int badge = 0;
        if (badgeEnabled)
        {
            try
            {
                if (badgeNum > 0)
                {
                    badge = badgeNum;
                }
                else if (badgeNum == -1)
                {
                    badge = 1;
                }
                
                String launcher = BadgeManager.getInstance(ctx).getLauncherName();
                BadgeManager.getInstance(ctx);
                String category = BadgeManager.launchers.get(launcher);
                // The rule must split into exactly three '&' parts. Only the second (field name)
                // and third (method name) are used.
                if (!TextUtils.isEmpty(launcher) && !TextUtils.isEmpty(category) && "MI2".equals(category))
                {
                    String[] rules = BadgeManager.rules.get("MI2").split("&");
                    if (rules.length == 3)
                    {
                        try
                        {
                            Object extraNotification = mNotification.getClass().getDeclaredField(rules[1])
                                    .get(mNotification);
                            Method setMessageCount = extraNotification.getClass().getDeclaredMethod(rules[2],
                                    Integer.TYPE);
                            setMessageCount.invoke(extraNotification, badge);
                            // The count and flag are stored the same way setBadgeCount and
                            // resetPushState store them: flag 1 for zero, 0 otherwise.
                            PushContext.setBadgeCount(ctx.getPackageName(), badge);
                            if (0 == badge)
                            {
                                PushContext.setBadgeEnabled(ctx.getPackageName(), 1);
                            }
                            else
                            {
                                PushContext.setBadgeEnabled(ctx.getPackageName(), 0);
                            }
                        }
                        catch (NoSuchFieldException e)
                        {
                            setBadgeFallback(ctx, badgeNum);
                            PushUtil.logException(e);
                        }
                        catch (IllegalAccessException e)
                        {
                            setBadgeFallback(ctx, badgeNum);
                            PushUtil.logException(e);
                        }
                        catch (NoSuchMethodException e)
                        {
                            setBadgeFallback(ctx, badgeNum);
                            PushUtil.logException(e);
                        }
                        catch (InvocationTargetException e)
                        {
                            setBadgeFallback(ctx, badgeNum);
                            PushUtil.logException(e);
                        }
                    }
                }
                else
                {
                    setBadgeFallback(ctx, badgeNum);
                }

            }
            catch (Exception ex)
            {
                PushUtil.logCrash(ex);
            }
        }

    }
    
    /**
     * A badgeNum of -1 increments the stored count, so a stored 2 becomes 3. Zero or another
     * negative value gives 0, which clears the badge through setBadgeCount, and a positive value
     * is used as given.
     */
    private static void setBadgeFallback(Context ctx,int badgeNum)
    {
        int badge = 0;
        if (badgeNum <= 0 && badgeNum != -1)
        {
            badge = 0;
        }
        else if (badgeNum == -1)
        {
            badge = PushContext.getBadgeCount(ctx.getPackageName()) + 1;
        }
        else
        {
            badge = badgeNum;
        }
        setBadgeCount(ctx, badge);
    }
    
    /**
     * The authority comes from PushProvider for this context, so each host app addresses its own
     * provider.
     */
    public static Uri getRichPushUri(Context ctx)
    {
        return Uri.parse("content://" + PushProvider.getAuthority(ctx) + "/richpush");
    }
    
    /**
     * Stores the message text with its id, type and app id. The server's effective time is in
     * seconds and is multiplied by 1000, so 60 becomes 60000. A value of 0 or less uses the adjust
     * time plus 86,400,000 ms, which is one day. A successful insert triggers syncServiceData.
     */
    private static synchronized void insertRichPush(Context context,PushPayload push, NotifyInfo payload)
    {
        ContentValues values = new ContentValues();
        
        values.put("app_id", push.appId);
        values.put("richpush_msg_id", push.msgId);
        values.put("richpush_msg_type", push.msgType);
        values.put("richpush_msg_text", push.getMessageText());
        PushUtil.log("ServiceDataProvider", "server EffectiveTime is = " + payload.effectiveTime + "。");
        long effectiveTime = payload.effectiveTime * 1000L;
        PushUtil.log("ServiceDataProvider", "db EffectiveTime is = " + effectiveTime + "。");
        effectiveTime = (payload.effectiveTime > 0) ? effectiveTime : getAdjustTime(context) + 86400000L;
        values.put("richpush_msg_effectivetime", effectiveTime );
        Uri newCreateUri = context.getContentResolver().insert(getRichPushUri(context), values);
        if(newCreateUri == null)
        {
            PushUtil.log("ServiceDataProvider", "Uri is null, insert failed。");
        }
        else
        {
            PushServiceImpl.syncServiceData(context);
            PushUtil.log("ServiceDataProvider", "Uri is = " + newCreateUri.toString() + "insert ok。");
        }
    }
    
    /**
     * Deletes rows matching both the message id and the message type, compared as strings. Service
     * data is synced only when at least one row was removed, and the row count is returned.
     */
    public static synchronized int deleteRichPush( Context context,PushPayload push)
    {
        int result = -1;
        result = context.getContentResolver().delete(getRichPushUri(context), "richpush_msg_id = ? and richpush_msg_type= ? ", new String[]{String.valueOf(push.msgId),String.valueOf(push.msgType)});
        if(result>0)
        {
            PushUtil.log("ServiceDataProvider", "message id = " + push.msgId + ", message type = " + push.msgType + " ， delete ok。");
            PushServiceImpl.syncServiceData(context);
        }
        else
        {
            PushUtil.log("ServiceDataProvider", "message id = " + push.msgId + ", message type = " + push.msgType + "\u3000\uff0edelete failed\u3002");
        }
        
        return result;
    }
    
    /**
     * Looks only at the first row in descending message-id order, the newest stored message, and
     * starts the download service for its text.
     */
    public static synchronized void checkRichPushData( Context context)
    {
        PushUtil.log("ServiceDataProvider", "checkRichpushData is start! ");
        Cursor cursor = context.getContentResolver().query(getRichPushUri(context), null, null, null, "richpush_msg_id DESC");

        if (cursor.moveToNext())
        {
        	
			PushUtil.log("ServiceDataProvider", "cursor is not null! ");
			String userJson = cursor.getString(cursor
					.getColumnIndex("richpush_msg_text"));
			if (!TextUtils.isEmpty(userJson)) {
				PushUtil.log("ServiceDataProvider", "json is: " + userJson);
				NotifyInfo payload = new NotifyInfo(userJson);
	
				Intent intent = DownloadManager.buildFileIntent(context, userJson);
				try {
					context.startService(intent);
				} catch (Exception e) {
					PushUtil.logException(e);
				}
			}
        }
        cursor.close();
    }
    
    /**
     * A record is valid while its stored effective time is later than the adjust time. A stored
     * 1000 against an adjust time of 999 is valid; equal values are not. A missing record is
     * invalid.
     */
    public static boolean isRichPushValid( Context context,PushPayload push )
    {

        Cursor cursor = context.getContentResolver().query(getRichPushUri(context), null, "richpush_msg_id = ? and richpush_msg_type= ? ", new String[]{String.valueOf(push.msgId),String.valueOf(push.msgType)}, null);
        if (cursor.moveToNext())
        {
            long effectiveTime = cursor.getLong(cursor.getColumnIndex("richpush_msg_effectivetime"));
            PushUtil.log("ServiceDataProvider", "effitvietime is: " + effectiveTime);
            PushUtil.log("ServiceDataProvider", "TimeUtil.getLocalCurrentTime is: " + PushUtil.getAdjustTime(context));
            // The adjust time serves as the current time here, so validity depends on that stored
            // preference rather than the system clock.
            boolean valid = effectiveTime - PushUtil.getAdjustTime(context) > 0;
            cursor.close();
            return valid;
        }
        else
        {
            cursor.close();
            return false;
        }
    }
}
