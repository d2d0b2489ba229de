package com.obretor.sync;

import android.content.Context;

import com.obretor.plugin.PluginManager;
import com.obretor.util.PushUtil;

/** Downloads the vendor push SDK jar, loads it and then registers with the app's keys. */
class PluginStartTask implements Runnable {

    private final Context context;
    private final String appId;
    private final String appKey;

    PluginStartTask(Context context, String appId, String appKey) {
        this.context = context;
        this.appId = appId;
        this.appKey = appKey;
    }

    @Override
    public void run() {
        if (PushHelper.downloadPlugin(context) && PluginManager.getOtherLoader(context) != null
                && PushUtil.isOtherSdkLoaded(context)) {
            PushHelper.registerWithSdk(context, appId, appKey);
        }
    }
}
