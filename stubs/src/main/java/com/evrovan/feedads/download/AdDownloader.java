// Stand-in for the Sogou feed ad SDK (com.evrovan.feedads): app downloads of ads, handed to the system DownloadManager.
package com.evrovan.feedads.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

public class AdDownloader {

    public interface DownloadCallback {

        void onDownloadId(String id);

        void onStatusChanged(int status);
    }

    public static void download(Context context, String mimetype, String url, boolean showNotification, DownloadCallback callback) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null || TextUtils.isEmpty(url)) {
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        if (!TextUtils.isEmpty(mimetype)) {
            request.setMimeType(mimetype);
        }
        request.setNotificationVisibility(showNotification ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                : DownloadManager.Request.VISIBILITY_HIDDEN);
        long id = manager.enqueue(request);
        if (callback != null) {
            callback.onDownloadId(String.valueOf(id));
            callback.onStatusChanged(DownloadManager.STATUS_PENDING);
        }
    }

    public static void downloadApk(Context context, String mimetype, String url, boolean showNotification, DownloadCallback callback) {
        download(context, TextUtils.isEmpty(mimetype) ? "application/vnd.android.package-archive" : mimetype, url, showNotification, callback);
    }
}
