package com.obretor.sync;

import android.content.Context;

import com.obretor.push.CommandDispatcher;

/** Starts the push service for the first time. */
class StartupTask implements Runnable {

    private final Context context;

    StartupTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        CommandDispatcher.dispatch(context, "start");
    }
}
