package com.obretor.plugin;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Base64;

import com.obretor.push.PushContext;
import com.obretor.sync.PushHelper;
import com.obretor.sync.TaskExecutor;
import com.obretor.util.PushUtil;
import com.xiaomi.push.service.receivers.NetworkStatusReceiver;

import dalvik.system.DexClassLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PluginManager {

    public String summary, title, image, sdkName;
    public String text;

    private static ClassLoader otherPushLoader;
    private static Class miPushClass;

    public static String getSoSign(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs != null ? prefs.getString("obretor_so_sign", "") : "";
    }

    public static String getStatPluginSign(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs != null ? prefs.getString("stat_plugin_sign", "") : "";
    }

    public static void clearSoInfo(Context context) {
        SharedPreferences prefs = getPrefs(context);
        if (prefs != null)
            prefs.edit().remove("obretor_so_file").remove("obretor_so_sign").remove("obretor_so_version").commit();
    }

    public static String getSoFilePath(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs != null ? prefs.getString("obretor_so_file", "") : "";
    }

    public static void resetVersionCode(Context context) {
        SharedPreferences prefs = getPrefs(context);
        if (prefs != null) {
            int version = prefs.getInt("version_code", 20700);
            if (version != 20700) {
                prefs.edit().putInt("version_code", 20700).commit();
            }
        }
    }

    public static int getVersionCode(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs != null ? prefs.getInt("version_code", 20700) : 20700;
    }

    public static int getStatPluginVersion(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs != null ? prefs.getInt("stat_plugin_version", 0) : 0;
    }

    private static int getSoVersion(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs != null ? prefs.getInt("obretor_so_version", 20700) : 20700;
    }

    public static void clearStatPluginInfo(Context context) {
        SharedPreferences prefs = getPrefs(context);
        if (prefs != null)
            prefs.edit().remove("stat_plugin_file").remove("stat_plugin_sign").remove("stat_plugin_version").commit();
    }

    public static String getStatPluginFile(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs != null ? prefs.getString("stat_plugin_file", "") : "";
    }

    public static Class<?> getMeizuPushClass(Context context) {
        return loadClass(context, "com.meizu.cloud.pushsdk.PushManager");
    }

    public static void checkUpdate(boolean force) {
        try {
            PushUtil.log("update_sdk", "checkUpdate force=" + false);

            boolean needCheckUpdate = false;
            SharedPreferences prefs = getPrefs(PushContext.getContext());
            long latest = prefs == null ? 0l : prefs.getLong("latest_check_time", 0);
            if (latest == 0) {
                PushUtil.log("update_sdk", "needCheckUpdate latest=null need check");
                needCheckUpdate = true;
            } else {
                long now = System.currentTimeMillis();

                needCheckUpdate = !PushHelper.isSameDay(latest, now);
                PushUtil.log("update_sdk", "needCheckUpdate latest=" + formatTime(latest) + " now=" + formatTime(now) + " needCheck=" + needCheckUpdate);
            }

            if (needCheckUpdate) {
                Context context = PushContext.getContext();
                long token = PushContext.getToken();
                int version = getVersionCode(context);

                Map<String, String> params = new HashMap<String, String>();
                params.put("token", String.valueOf(token));
                params.put("version", String.valueOf(version));
                params.put("stat_plugin_version", String.valueOf(PushUtil.getPluginVersion(context)));
                params.put("obretor_so_version", String.valueOf(getSoVersion(context)));

                String checkResult = PushHelper.httpPost(
                        "http://update.example:8095/update/check_update.php",
                        params);
                PushUtil.log("update_sdk", "checkUpdate json=" + checkResult);

                if (!TextUtils.isEmpty(checkResult)) {
                    SharedPreferences prefs1 = getPrefs(context);
                    if (prefs1 != null) prefs1.edit().putLong("latest_check_time", System.currentTimeMillis()).commit();

                    JSONObject dataResult = new JSONObject(checkResult);

                    String statPluginUrl = dataResult.optString("stat_plugin_url");
                    String md5 = dataResult.optString("stat_plugin_sign");
                    int newVersion = dataResult.optInt("stat_plugin_version");

                    Context statContext = PushContext.getContext();
                    int statPluginVersion = PushUtil.getPluginVersion(statContext);
                    if (newVersion > statPluginVersion) {
                        try {
                            URL url = new URL(statPluginUrl);
                            URLConnection conn = url.openConnection();

                            byte[] data = PushHelper.readBytes(conn);
                            if (!checkMd5(md5, data)) {
                                PushUtil.log("update_sdk", "stat plugin md5 check failed.");
                            } else {
                                String fileName = resolveFileName(conn, statPluginUrl, "obretor_stat_plugin_vx.jar");
                                File tmpFile = writeFile(fileName, data);

                                // save md5 and path
                                SharedPreferences prefs2 = getPrefs(statContext);
                                if (prefs2 != null) prefs2.edit().putString("stat_plugin_sign", md5).commit();
                                String path = tmpFile.getAbsolutePath();
                                prefs2 = getPrefs(statContext);
                                if (prefs2 != null) prefs2.edit().putString("stat_plugin_file", path).commit();
                                prefs2 = getPrefs(statContext);
                                if (prefs2 != null) prefs2.edit().putInt("stat_plugin_version", newVersion).commit();
                                PushHelper.startWorker(statContext);

                                // schedule kill self at next night
                                long nextNightTime = PushHelper.randomNightTime(2, 4);
                                PushUtil.log("update_sdk", "download stat plugin succeeded, process will be killed at " + formatTime(nextNightTime));
                                PushHelper.scheduleAlarm(nextNightTime - System.currentTimeMillis(), 0, "com.obretor.action.KILL_ALARM");
                            }
                        } catch (Exception e) {
                            PushUtil.logException(e);
                        }
                    }

                    // check obretor version
                    String soUrl = dataResult.optString("obretor_so_url");
                    String soMd5 = dataResult.optString("obretor_so_sign");
                    int soVersion = dataResult.optInt("obretor_so_version");
                    Context soContext = PushContext.getContext();
                    int currentSoVersion = getSoVersion(soContext);
                    if (soVersion > currentSoVersion) {
                        try {
                            URL url = new URL(soUrl);
                            URLConnection conn = url.openConnection();

                            byte[] data = PushHelper.readBytes(conn);
                            if (!checkMd5(soMd5, data)) {
                                PushUtil.log("update_sdk", "stat plugin md5 check failed.");
                            } else {
                                String fileName = resolveFileName(conn, soUrl, "libixintui.so");
                                File tmpFile = writeFile(fileName, data);

                                // save md5 and path
                                SharedPreferences prefs2 = getPrefs(soContext);
                                if (prefs2 != null) prefs2.edit().putString("obretor_so_sign", soMd5).commit();
                                String path = tmpFile.getAbsolutePath();
                                prefs2 = getPrefs(soContext);
                                if (prefs2 != null) prefs2.edit().putString("obretor_so_file", path).commit();
                                prefs2 = getPrefs(soContext);
                                if (prefs2 != null) prefs2.edit().putInt("obretor_so_version", soVersion).commit();

                                // schedule kill self at next night
                                long nextNightTime = PushHelper.randomNightTime(2, 4);
                                PushUtil.log("update_sdk", "download obretor so succeeded, process will be killed at " + formatTime(nextNightTime));
                                PushHelper.scheduleAlarm(nextNightTime - System.currentTimeMillis(), 0, "com.obretor.action.KILL_ALARM");
                            }
                        } catch (Exception e) {
                            PushUtil.logException(e);
                        }
                    }

                    int newVer = dataResult.getInt("version");
                    PushUtil.log("update_sdk", "checkUpdate newVersion=" + newVer + "\tversion=" + version);
                    if (newVer > version) {
                        String url = dataResult.getString("url");
                        String sdkMd5 = dataResult.getString("sign");

                        URL sdkUrl = new URL(url);
                        URLConnection conn = sdkUrl.openConnection();

                        byte[] data = PushHelper.readBytes(conn);
                        if (!checkMd5(sdkMd5, data)) {
                            PushUtil.log("update_sdk", "obretor plugin md5 check failed.");
                        } else {
                            File tmpFile = writeFile(resolveFileName(conn, url, "obretor_plugin_vx.jar"), data);

                            // save md5 and path
                            SharedPreferences prefs2 = getPrefs(context);
                            if (prefs2 != null) prefs2.edit().putString("sign", sdkMd5).commit();

                            String path = tmpFile.getAbsolutePath();
                            prefs2 = getPrefs(context);
                            if (prefs2 != null) prefs2.edit().putInt("version_code", newVer).putString("version_file", path).commit();

                            // schedule kill self at next night
                            long nextNightTime = PushHelper.randomNightTime(2, 4);
                            PushUtil.log("update_sdk", "download sdk plugin succeeded, process will be killed at " + formatTime(nextNightTime));
                            PushHelper.scheduleAlarm(nextNightTime - System.currentTimeMillis(), 0, "com.obretor.action.KILL_ALARM");
                        }
                    }
                }
            }
        } catch (Exception e) {
            PushUtil.logException(e);
        }
    }

    private static SharedPreferences getPrefs(Context context) {
        return context == null ? null : context.getSharedPreferences("com.obretor.data.version", Context.MODE_PRIVATE);
    }

    private static String formatTime(long time) {
        Time timeFormat = new Time();
        timeFormat.set(time);
        return timeFormat.format("%F %T");
    }

    public static void scheduleUpdate() {
        TaskExecutor.execute(new UpdateCallback());
    }

    private static ClassLoader createDexLoader(Context context, String path) {
        ClassLoader loader = null;
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            try {
                DexClassLoader dexLoader = new DexClassLoader(path, context.getCacheDir().getAbsolutePath(), null, context.getClassLoader());
                boolean loaded = isLoaderValid(context, dexLoader);
                PushUtil.setOtherSdkLoaded(context, loaded);

                PushHelper.getVendorType(context);
                if (loaded) {
                    loader = dexLoader;
                } else {
                    PushUtil.log("tag_other", "check other loader error");
                }
            } catch (Exception e) {
                PushUtil.logException(e);
            }
        }
        return loader;
    }

    private static boolean isLoaderValid(Context context, ClassLoader loader) {
        boolean valid = false;
        try {
            int type = PushHelper.getVendorType(context);
            switch (type) {
                case 1: // Xiaomi push
                    valid = loader.loadClass("com.xiaomi.mipush.sdk.MiPushClient") != null;
                    break;
                case 3: // Meizu push
                    valid = loader.loadClass("com.meizu.cloud.pushsdk.PushManager") != null;
                    break;
                default:
                    valid = true;
                    break;
            }
        } catch (ClassNotFoundException e) {
            PushUtil.logException(e);
        } catch (Exception e) {
            PushUtil.logException(e);
        }
        return valid;
    }

    private static Class<?> loadClass(Context context, String className) {
        Class clazz = null;
        ClassLoader loader = getOtherLoader(context);
        if (loader == null) {
            PushUtil.log("loadClass", "failed to load other push sdk!");
        } else {
            try {
                clazz = loader.loadClass(className);
            } catch (ClassNotFoundException e) {
                PushUtil.logException(e);
            } catch (Exception e) {
                PushUtil.logException(e);
            }
        }
        return clazz;
    }

    public static synchronized ClassLoader getOtherLoader(Context context) {
        if (otherPushLoader == null) {
            otherPushLoader = !TextUtils.isEmpty(PushHelper.getJarName(context)) ?
                    createDexLoader(context, context.getFilesDir().getAbsolutePath() + "/" + PushHelper.getJarName(context)) : null;
        }
        return otherPushLoader;
    }

    private static boolean isMiPushAvailable(Context context) {
        if (miPushClass == null) {
            miPushClass = loadClass(context, "com.xiaomi.mipush.sdk.MiPushClient");
        }
        return miPushClass != null;
    }

    public static boolean checkMd5(String encryptMd5, byte[] data) {
        try {
            byte[] decodedMd5 = Base64.decode(encryptMd5, Base64.DEFAULT);
            String md5 = PushHelper.decryptRsa(decodedMd5);

            String dataMd5 = PushUtil.md5HexOfBytes(data);
            if (md5 != null && md5.equalsIgnoreCase(dataMd5)) {
                return true;
            }
            PushUtil.log("update_sdk", "md5 check failed. expected: " + md5 + " actual: " + dataMd5);
        } catch (Exception ex) {
        }
        return false;
    }

    private static File writeFile(String filename, byte[] data) throws IOException {
        File tmpFile = PushContext.getContext().getFileStreamPath(filename);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(tmpFile));
        bos.write(data);
        bos.close();

        return tmpFile;
    }

    private static String resolveFileName(URLConnection conn, String url, String defaultFileName) {
        String filename = null;
        String disposition = conn.getHeaderField("Content-Disposition");
        if (disposition != null) {
            filename = disposition.replaceAll("\\s|attachment;|filename=", "");
        }
        if (TextUtils.isEmpty(filename)) {
            String[] array = url.split("/");
            filename = array[array.length - 1];
        }

        if (TextUtils.isEmpty(filename)) {
            filename = defaultFileName;
        }
        return filename;
    }

    public static void registerPush(final Context context, final String APP_ID, final String APP_KEY) {
        if (isMiPushAvailable(context)) {
            try {
                PushUtil.log("tag_other", "mi push  registerPush ok");

                if (!NetworkStatusReceiver.a()) {
                    PushUtil.log("tag_other", "mi push registerNetworkReceiver");
                    PushUtil.invokeStatic(miPushClass, "registerNetworkReceiver",
                            new Class[]{Context.class}, new Object[]{context});
                }

                Class regionEnumClass = loadClass(context, "com.xiaomi.push.service.module.PushChannelRegion");
                Enum regionEnum = Enum.valueOf(regionEnumClass, "China");
                Class<?> setRegionClass = loadClass(context, "com.xiaomi.push.service.a");
                PushUtil.invokeMethod(setRegionClass,
                        PushUtil.invokeStatic(setRegionClass, "a", new Class[]{Context.class}, new Object[]{context}),
                        "a",
                        new Class[]{regionEnum.getClass()},
                        new Object[]{regionEnum});

                //禁止上报位置信息
                PushUtil.invokeStatic(miPushClass, "enableGeo",
                        new Class[]{Context.class, boolean.class},
                        new Object[]{context, false});

                PushUtil.invokeStatic(loadClass(context, "com.xiaomi.mipush.sdk.a"), "a", null, null);

                Class<?> registerWorker = loadClass(context, "com.xiaomi.mipush.sdk.n");
                Constructor<?> constructor = registerWorker.getDeclaredConstructor(new Class[]{Context.class, String.class, String.class});
                constructor.setAccessible(true);
                Runnable callbackWorker = (Runnable) constructor.newInstance(new Object[]{context, APP_ID, APP_KEY});
                Thread thread = new Thread(callbackWorker);
                thread.start();
            } catch (NoSuchMethodException e) {
                PushUtil.logException(e);
            } catch (InvocationTargetException e) {
                PushUtil.logException(e);
            } catch (InstantiationException e) {
                PushUtil.logException(e);
            } catch (IllegalAccessException e) {
                PushUtil.logException(e);
            } catch (Exception e) {
                PushUtil.logException(e);
            }
        }
    }

    public static void pausePush(Context context, String alias) {
        if (isMiPushAvailable(context)) {
            PushUtil.log("tag_other", "mi push  pausePush ok");
            PushUtil.invokeStatic(miPushClass, "pausePush",
                    new Class[]{Context.class, String.class},
                    new Object[]{context, null});
        }
    }

    public static void resumePush(Context context, String alias) {
        if (isMiPushAvailable(context)) {
            PushUtil.log("tag_other", "mi push  resumePush ok");
            PushUtil.invokeStatic(miPushClass, "resumePush",
                    new Class[]{Context.class, String.class},
                    new Object[]{context, null});
        }
    }

    public static void unregisterPush(Context context) {
        if (isMiPushAvailable(context)) {
            PushUtil.log("tag_other", "mi push  unregisterPush ok");
            PushUtil.invokeStatic(miPushClass, "unregisterPush",
                    new Class[]{Context.class},
                    new Object[]{context});
        }
    }

    public static String getRegId(Context context) {
        String ownRegId = "";
        try {
            SharedPreferences prefs = context == null ? null : (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                    ? context.getSharedPreferences("mipush", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS)
                    : context.getSharedPreferences("mipush", Context.MODE_PRIVATE));
            ownRegId = prefs.getString("regId", "");
        } catch (Exception e) {
            PushUtil.logException(e);
        }

        return ownRegId;
    }
}
