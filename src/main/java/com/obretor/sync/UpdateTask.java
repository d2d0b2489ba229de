package com.obretor.sync;

import android.content.Context;

import com.obretor.plugin.PluginManager;
import com.obretor.push.PushContext;

/** Checks for newer plugins now, whatever the time of the last check. */
class UpdateTask implements Runnable {

    private final Context context;
    private final String shortName;

    UpdateTask(Context context, String shortName) {
        this.context = context;
        this.shortName = shortName;
    }

    @Override
    public void run() {
        PushContext.init(context);
        PluginManager.checkUpdate(true);
    }
}
