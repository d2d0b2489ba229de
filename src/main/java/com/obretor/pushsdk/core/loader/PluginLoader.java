package com.obretor.pushsdk.core.loader;

import android.content.Context;

import com.obretor.plugin.PluginManager;
import com.obretor.smartlink.util.PluginUtil;

/**
 * The host's loader of the vendor push SDK jar (the Meizu channel's mz_3317.jar that the push
 * implementation downloads into the files directory): its class loader, and its message receiver.
 * Without the jar both are null.
 */
public final class PluginLoader {

    private PluginLoader() {
    }

    public static ClassLoader getClassLoader(Context context) {
        return PluginManager.getOtherLoader(context);
    }

    /** The Meizu SDK's message receiver from the jar, or null when the jar isn't there. */
    public static Object createMzReceiver(Context context) {
        ClassLoader loader = getClassLoader(context);
        if (loader == null) {
            PluginUtil.log("obretor_tag", "no mz push sdk jar loaded");
            return null;
        }
        try {
            return loader.loadClass("com.meizu.cloud.pushsdk.MzPushMessageReceiver").newInstance();
        } catch (Throwable e) {
            PluginUtil.log("obretor_tag", "create mz receiver failed: " + e);
            return null;
        }
    }
}
