package com.obretor.sync;

import android.content.Context;

import com.obretor.plugin.PluginManager;
import com.obretor.push.PushCommand;
import com.obretor.util.PushUtil;

/** Downloads the vendor push SDK jar, loads it and then registers the app as the command asks. */
class PluginInitTask implements Runnable {

    private final Context context;
    private final PushCommand command;
    private final String nodeId;

    PluginInitTask(Context context, PushCommand command, String nodeId) {
        this.context = context;
        this.command = command;
        this.nodeId = nodeId;
    }

    @Override
    public void run() {
        if (PushHelper.downloadPlugin(context) && PluginManager.getOtherLoader(context) != null
                && PushUtil.isOtherSdkLoaded(context)) {
            PushHelper.handleRegister(context, command, nodeId);
        }
    }
}
