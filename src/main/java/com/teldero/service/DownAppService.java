/*
 * Downloads a file named by the start intent into the image directory, shows its progress in
 * notification 1100 and hands the finished file to AppFileUtils.fixApp. onStartCommand checks that
 * the name stays inside that directory, then HttpClient2 drives the callbacks. onStart shows a
 * toast and posts the notification, onLoading updates the progress bar, and onSuccess or onError
 * settle the result and stop the service. The static AppConstants.appDownloadState is set to -1 at
 * start, 2 on success and 1 when a download ends through onError.
 */
package com.teldero.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.lidroid.xutils.exception.HttpException;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.config.AppConstants;
import com.teldero.utils.AppFileUtils;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.HttpClient2;

import java.io.File;
import java.io.IOException;

public class DownAppService extends Service {

  public DownAppService() {
  }

  @Override public IBinder onBind(Intent intent) {
    return null;
  }

  private NotificationManager notificationManager;
  private NotificationCompat.Builder notificationBuilder;
  private String fileName;
  private String downloadUrl;

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // A sticky restart can deliver a null intent, and without extras nothing can be downloaded.
    if (intent == null) {
      return super.onStartCommand(intent, flags, startId);
    }
    fileName = intent.getStringExtra("name");
    downloadUrl = intent.getStringExtra("url");
    HttpClient2 httpCLient = new HttpClient2();
    final String filePath = AppConstants.imgDir + AppConstants.fileSeparator + fileName;
    // Names such as "../x" resolve outside imgDir and end the request as a failure before any
    // network call.
    if (!isInsideDir(AppConstants.imgDir + AppConstants.fileSeparator, filePath)) {
      finishDownload(false);
      return super.onStartCommand(intent, flags, startId);
    }
    httpCLient.downLoad(downloadUrl, filePath, new HttpResponseHandler() {
      @Override public void onError(HttpException error, String msg) {
        // 416 (range not satisfiable): the file is treated as already downloaded
        if (error != null && error.getExceptionCode() == 416) {
          // The existing file is still passed to fixApp, but finishDownload(false) below then
          // overwrites this 2 with 1.
          AppConstants.appDownloadState = 2;
          AppFileUtils.fixApp(DownAppService.this, new File(filePath));
        } else {
          AppConstants.appDownloadState = 1;
          // Any other error sets state 1 and shows a toast taken from a string resource.
          ToastUtils.makeText(AppApplication.getApp().getString(R.string.imagesdetail_h5_open_sd));
        }
        notificationManager.cancel(1100);
        finishDownload(false);
      }

      @Override public void onSuccess(String msg) {
        notificationBuilder.setContentText(
            AppApplication.getApp().getString(R.string.downappservice_install));
        // The install text is posted under id 1100, but the same id is cancelled just below, so
        // the notification is gone before fixApp runs.
        notificationManager.notify(1100, notificationBuilder.build());
        AppConstants.appDownloadState = 2;
        NotificationManager notificationManager2 =
            (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager2.cancel(1100);
        // Uses the path that the callback reports in msg, not filePath.
        AppFileUtils.fixApp(DownAppService.this, new File(msg));
        finishDownload(true);
      }

      @Override public void onLoading(long count, long current, boolean isUploading) {
        // For example, 512 of 2048 bytes gives 512*100/2048 = 25; the long multiplication comes
        // first so the fraction survives.
        notificationBuilder.setProgress(100, (int) (current * 100 / count), false);
        // Posting again under id 1100 replaces the existing notification instead of adding a new
        // one.
        notificationManager.notify(1100, notificationBuilder.build());
      }

      @Override public void onStart() {
        ToastUtils.makeText(AppApplication.getApp().getString(R.string.downappservice_startload));

        AppConstants.appDownloadState = -1;
        sendNotification();
      }
    });
    return super.onStartCommand(intent, flags, startId);
  }

  /**
   * Builds a notification titled with the download text plus fileName and posts it as id 1100, the
   * id every later update and cancel uses. It must run before the other callbacks, which use these
   * fields.
   */
  public void sendNotification() {
    notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    notificationBuilder = new NotificationCompat.Builder(this);
    notificationBuilder.setContentTitle(
        AppApplication.getApp().getString(R.string.downappservice_xz) + fileName)
        .setContentText(AppApplication.getApp().getString(R.string.downappservice_installin))
        .setSmallIcon(R.drawable.icon)
        .setWhen(System.currentTimeMillis());
    AppConstants.appDownloadState = -1;
    notificationManager.notify(1100, notificationBuilder.build());
  }

  /**
   * Failure sets state 1; on success the 2 set by onSuccess stays. stopSelf ends the whole
   * service.
   */
  private void finishDownload(boolean isSuccess) {
    if (!isSuccess) {
      AppConstants.appDownloadState = 1;
    }
    stopSelf();
  }

  /**
   * Canonical paths resolve ".." and links first, and the added separator keeps a sibling such as
   * "/d/imgOld/x" from matching "/d/img". A resolution error refuses the path.
   */
  private static boolean isInsideDir(String dir, String path) {
    try {
      String base = new File(dir).getCanonicalPath();
      String prefix = base.endsWith(File.separator) ? base : base + File.separator;
      return new File(path).getCanonicalPath().startsWith(prefix);
    } catch (IOException e) {
      return false;
    }
  }
}
