package com.obretor.sync;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

import com.obretor.push.model.PushPayload;
import com.obretor.util.NotifyInfo;

/**
 * The notification of a push that offers a download, in the app's layout obretor_push_download (icon,
 * title, progress, percent and message views), at 0 %.
 */
public final class ProgressNotification {

    private ProgressNotification() {
    }

    public static Notification build(Context context, NotifyInfo push, PushPayload payload) {
        String packageName = context.getPackageName();
        android.content.res.Resources res = context.getResources();
        RemoteViews views = new RemoteViews(packageName, res.getIdentifier("obretor_push_download", "layout", packageName));
        views.setTextViewText(res.getIdentifier("obretor_push_download_title", "id", packageName), push.title);
        views.setTextViewText(res.getIdentifier("obretor_push_download_message", "id", packageName), push.content);
        views.setProgressBar(res.getIdentifier("obretor_push_download_progress", "id", packageName), 100, 0, false);
        views.setTextViewText(res.getIdentifier("obretor_push_download_percent", "id", packageName), "0%");
        int icon = push.iconResId != 0 ? push.iconResId : context.getApplicationInfo().icon;
        views.setImageViewResource(res.getIdentifier("obretor_push_download_icon", "id", packageName), icon);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel("obretor_push", "push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "obretor_push");
        } else {
            builder = new Notification.Builder(context);
        }
        return builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_sys_download)
                .setContent(views).setOngoing(true).build();
    }
}
