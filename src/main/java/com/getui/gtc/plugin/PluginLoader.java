/*
 * Loads a push plugin on a dedicated handler thread and finds, among the app's declared services,
 * an implementation that extends a given stub class. The caller must assign pushInterface before
 * sendParams posts its message. The handler then calls loadSdk with the bundled parameters,
 * reports the outcome to the callback, and shuts itself down. findGtImplClass is independent of
 * any instance and caches the package info in a static field.
 */
package com.getui.gtc.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Pair;

import com.getui.gtc.internal.log.ErrorReporter;
import com.igexin.push.GtPushInterface;

public final class PluginLoader {

    /**
     * Filled on the first findGtImplClass call and reused afterwards, whatever Context is passed
     * later.
     */
    private static PackageInfo cachedPackageInfo;
    Handler handler;
    public GtPushInterface pushInterface;

    public PluginLoader(final PluginLoadCallback callback) {

        final HandlerThread thread = new HandlerThread("Plugin Handler Thread");
        thread.start();

        handler = new Handler(thread.getLooper()) {
            @Override
            public final void handleMessage(Message msg) {
                try {
                    // A negative what reports failure without loading. This early return also
                    // skips the thread shutdown at the end.
                    if (msg.what < 0) {
                        if (callback != null) {
                            callback.onLoadResult(false);
                        }
                        return;
                    }
                    Bundle bundle = msg.getData();

                    // If pushInterface has not been assigned, this throws NullPointerException,
                    // which the catch below turns into a reported false result.
                    boolean loadStatus = pushInterface.loadSdk(bundle);

                    if (callback != null) {
                        callback.onLoadResult(loadStatus);
                    }
                } catch (Exception e) {
                    ErrorReporter.report(e);
                    if (callback != null) {
                        callback.onLoadResult(false);
                    }
                }
                // After one load attempt the thread stops and handler is cleared, so later
                // sendParams calls are silently dropped.
                thread.quit();
                handler = null;
            }
        };
    }

    public static Pair<ServiceInfo, Class> findGtImplClass(Context context, Class stubClass) {
        ServiceInfo[] services;
        try {
            if (cachedPackageInfo == null) {
                cachedPackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            }
            if ((services = cachedPackageInfo.services) != null && services.length > 0) {
                for (ServiceInfo serviceInfo : services) {
                    try {
                        // Services whose class cannot be loaded throw here, are swallowed by the
                        // inner catch, and are skipped.
                        Class serviceClass = Class.forName(serviceInfo.name);
                        if (serviceClass == stubClass) { // 排除自身
                            continue;
                        }

                        boolean isTargetClass = false;

                        Class tempClass = serviceClass;
                        int maxLoop = 5;

                        // 沿serviceClass的父类链最多向上查找5层，判断是否继承自stubClass
                        while (null != tempClass && null != stubClass && maxLoop>0) {
                            if (tempClass == stubClass) {
                                isTargetClass = true;
                                break;
                            } else if (tempClass.getSuperclass() != null) {
                                tempClass = tempClass.getSuperclass();
                                maxLoop --;
                            } else {
                                break;
                            }
                        }

                        if (isTargetClass) {
                            // The first matching service in manifest order wins.
                            return Pair.create(serviceInfo, serviceClass);
                        }
                    } catch (Throwable ignore) {}
                }
            }
        } catch (Throwable throwable) {
            ErrorReporter.ReporterHolder.getInstance().logger.e(" findGtImplClassInManifest error", throwable);
        }
        // No match, or any failure while reading the package, gives a pair of nulls rather than
        // null, so callers must check the pair's contents.
        return Pair.create(null, null);
    }

    public final void sendParams(String dp, String od, String cn, String ad, String gd) {
        Bundle bundle = new Bundle();
        bundle.putString("dp", dp);
        bundle.putString("od", od);
        bundle.putString("cn", cn);
        bundle.putString("ad", ad);
        bundle.putString("gd", gd);
        Message msg = Message.obtain();
        msg.setData(bundle);
        msg.what = 0;
        // The field is read once into a local, so a concurrent shutdown can only make this send go
        // to a handler that already existed or be skipped.
        Handler target = handler;
        if (target!=null) {
            msg.setTarget(target);
            msg.sendToTarget();
        }
    }

}
