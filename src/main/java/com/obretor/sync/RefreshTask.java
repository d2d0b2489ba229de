package com.obretor.sync;

import com.obretor.push.CommandDispatcher;
import com.obretor.push.PushContext;

/** Refreshes an app's push registration (the push service's "start", which connects and replays the cache). */
class RefreshTask implements Runnable {

    private final String packageName;

    RefreshTask(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public void run() {
        if (PushContext.getContext() == null) {
            return;
        }
        PushContext.setLastRefreshTime(System.currentTimeMillis());
        CommandDispatcher.startService(PushContext.getContext(), packageName);
        CommandDispatcher.dispatch(PushContext.getContext(), "start");
    }
}
