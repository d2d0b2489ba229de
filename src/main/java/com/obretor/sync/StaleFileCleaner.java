package com.obretor.sync;

import android.content.Context;

import java.io.File;

/** Deletes what the class loaders left in the cache directory more than a week ago. */
class StaleFileCleaner extends Thread {

    private final Context context;

    StaleFileCleaner(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        File[] files = context.getCacheDir().listFiles();
        if (files == null) {
            return;
        }
        long stale = System.currentTimeMillis() - 7 * 24 * 3600000L;
        for (File file : files) {
            long modified = PushHelper.getEarliestModified(file);
            if (modified != 0 && modified < stale) {
                delete(file);
            }
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
