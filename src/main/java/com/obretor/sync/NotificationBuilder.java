package com.obretor.sync;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import java.util.Calendar;

/** Builds and posts the push implementation's notifications (channel "obretor_push"). */
public final class NotificationBuilder {

    private NotificationBuilder() {
    }

    /** 23:00 to 07:00: notifications come without sound or vibration. */
    public static boolean isQuietHours(Context context) {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour >= 23 || hour < 7;
    }

    /**
     * A notification with the title and text (summary), the image as large icon, the icon (or the
     * small icon, or the app's icon) in the status bar, the defaults unless silent, opening the
     * intent when tapped.
     */
    public static Notification build(Context context, Bitmap bitmap, int iconResId, String title, String appName,
            String summary, String ticker, int defaults, int smallIcon, PendingIntent intent, boolean silent) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel("obretor_push",
                    TextUtils.isEmpty(appName) ? "push" : appName, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, "obretor_push");
        } else {
            builder = new Notification.Builder(context);
        }
        int icon = smallIcon != 0 ? smallIcon : iconResId != 0 ? iconResId : context.getApplicationInfo().icon;
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(summary)
                .setTicker(TextUtils.isEmpty(ticker) ? title : ticker)
                .setContentIntent(intent)
                .setAutoCancel(true)
                .setDefaults(silent ? 0 : defaults);
        if (bitmap != null) {
            builder.setLargeIcon(bitmap);
        }
        return builder.build();
    }

    /** Posts the notification under the id; a badge above 0 shows as its number. */
    public static void post(Context context, Notification notification, int badge, int id) {
        if (badge > 0) {
            notification.number = badge;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, notification);
    }
}
