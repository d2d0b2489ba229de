/*
 * Downloads a file named by the start intent into the APK directory and reports each stage to an
 * analytics service. onStartCommand reads the extras, refuses names that resolve outside that
 * directory, creates the directory and hands the transfer to HttpClient2. HttpClient2's callbacks
 * do the rest: onStart creates the notification objects and records a request event, onLoading
 * feeds the progress bar, and onSuccess or onError record the outcome and stop the service through
 * finishDownload. The outcome is shared with other code through the static
 * AppConstants.appDownloadState.
 */
package com.teldero.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.lidroid.xutils.exception.HttpException;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.config.AppConstants;
import com.teldero.utils.MessageWrapper;
import com.teldero.utils.http.HttpClient2;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class DownAppJMService extends Service {

    public DownAppJMService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    private String fileName;
    private String downloadUrl;
    private String packageName;
    /**
     * Holds the service itself so the anonymous callback below can pass a Context to
     * MobclickAgent.
     */
    Context context = this;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

         // A restarted sticky service can be given a null intent, and without extras there is
         // nothing to download.
         if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        fileName = intent.getStringExtra("name");
        downloadUrl = intent.getStringExtra("url");
        packageName = intent.getStringExtra("PackageName");
        HttpClient2 httpCLient = new HttpClient2();
        // The name comes straight from the intent extra, so the path is checked before anything is
        // written.
        final String filePath = AppConstants.apkDir + AppConstants.fileSeparator + fileName;
        // A name such as "../x.apk" resolves outside the directory, and the request then ends as a
        // failure without any network call.
        if (!isInsideDir(AppConstants.apkDir + AppConstants.fileSeparator, filePath)) {
            finishDownload(false);
            return super.onStartCommand(intent, flags, startId);
        }
        File destDir = new File(AppConstants.apkDir);
        if (!destDir.exists()) {
            // mkdirs also creates missing parents; its result is ignored, so a failure here only
            // shows up later through onError.
            destDir.mkdirs();
        }
        httpCLient.downLoad(downloadUrl, filePath, new HttpResponseHandler() {
            @Override
            public void onError(HttpException error, String msg) {
                // 416 (range not satisfiable) is not reported as a failure
                if (error != null && error.getExceptionCode() == 416) {
                } else {
                    MobclickAgent.onEvent(context, "1150", "游戏下载失败");
                }
                notificationManager.cancel(1100);
                // Every error path, including 416, ends with the state set to 1.
                finishDownload(false);
            }

            @Override
            public void onSuccess(String msg) {
                MobclickAgent.onEvent(context, "1150", "游戏下载成功");
                notificationBuilder.setContentText(AppApplication.getApp().getString(R.string.downappservice_install));
                NotificationManager notificationManager2 = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // Subscribers on the default EventBus learn of the finished download from this
                // message.
                EventBus.getDefault().post(new MessageWrapper("下载完成"));
                finishDownload(true);
            }

            @Override
            public void onLoading(long count, long current, boolean isUploading) {
                // Multiplying before dividing, in long arithmetic, keeps small fractions from
                // truncating to zero.
                notificationBuilder.setProgress(100, (int) (current * 101 / count), false);
            }

            @Override
            public void onStart() {
                // This runs first because it creates the manager and builder that onLoading,
                // onSuccess and onError use.
                sendNotification();
                MobclickAgent.onEvent(context, "1150", "游戏请求下载");
                Map<String, String> map = new HashMap<String, String>();
                map.put("type", "牛牛");
                MobclickAgent.onEvent(context, "1150", map);
            }
        });
         return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Sets up the notification fields used by the callbacks and marks the download as started with
     * state -1.
     */
    public void sendNotification() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(this);
        AppConstants.appDownloadState = -1;
    }

    /**
     * Only failure writes the state (1); success leaves the -1 set at start. Either way stopSelf
     * stops the whole service.
     */
    private void finishDownload(boolean isSuccess) {
        if (!isSuccess) {
            AppConstants.appDownloadState = 1;
        }
        stopSelf();
    }

    /**
     * Compares canonical paths, so "." and ".." segments and symbolic links are resolved first. If
     * dir resolves to /d/apk, the prefix is "/d/apk/": "/d/apk/g.apk" passes, "/d/apk/../x"
     * becomes "/d/x" and fails, and the added separator stops a sibling such as "/d/apkOld/x" from
     * matching.
     */
    private static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(dir).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return new File(path).getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside, so the download is refused.
            return false;
        }
    }
}
