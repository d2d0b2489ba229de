package com.obretor.sync;

import android.content.Context;
import android.content.Intent;

/**
 * The downloads of rich push files (images): the intent that asks the push service
 * (com.obretor.push.DeamonService) to fetch a rich push's files before it is shown, and whether an
 * image download is running.
 */
public final class DownloadManager {

    private static final DownloadManager INSTANCE = new DownloadManager();
    private volatile boolean downloadingImage;

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public boolean isDownloadImage() {
        return downloadingImage;
    }

    public static Intent buildFileIntent(Context context, String richPushJson) {
        Intent intent = new Intent("com.obretor.action.DOWNLOAD_FILE");
        intent.setClassName(context, "com.obretor.push.DeamonService");
        intent.putExtra("RICHPUSH_ENTITY_JSON", richPushJson);
        return intent;
    }
}
