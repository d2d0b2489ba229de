/*
 * Shows a download-progress notification built from a custom RemoteViews layout and changes what
 * tapping it does when broadcasts arrive. The constructor builds the notification and registers
 * the inner receiver through BroadcastHelper with the "com.velbenix.cn.notify" key, so callers
 * pair it with unRegisterClickNotifyBroatcast. show updates the bar and text and reposts under
 * notifyId, and close cancels that id. The receiver reads the "exit" and "done" extras and rewires
 * the same shared Notification, taking name, version, URL and install details from
 * PreferenceStore.
 */
package com.velbenix.appupdate.customerview;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.velbenix.appupdate.DownloadProgressActivity;
import com.velbenix.appupdate.InstallDialogActivity;
import com.velbenix.appupdate.R;
import com.velbenix.appupdate.core.BroadcastHelper;
import com.velbenix.appupdate.utils.AppUtils;
import com.velbenix.appupdate.utils.PreferenceStore;

import java.io.File;

public class ConstomNotifycationView {
	private RemoteViews remoteViews;
	private String name;
	private NotificationManager notificationManager;
	private Notification notification;
	private Context context;
	public ClickNotifyBroatcast receiver;
	public BroadcastHelper receiverRegistrar;
	/**
	 * Id used by show, close and most reposts in the receiver, so close removes only the
	 * notification posted under 1.
	 */
	private final int notifyId = 1;
	private int progress;

	public ConstomNotifycationView(String name, Context context) {
		super();
		this.name = name;
		this.context = context;
		// Must run before show, because show writes into remoteViews and posts through
		// notificationManager.
		createNotification();
		receiver = new ClickNotifyBroatcast();
		receiverRegistrar = new BroadcastHelper(context, receiver,
				"com.velbenix.cn.notify");
		receiverRegistrar.registerReceiver();
	}

	private void createNotification() {
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// One Notification instance is shared by show and the receiver, so flags the receiver ORs
		// in stay set for later show calls.
		notification = new Notification();
		notification.icon = R.mipmap.icon;
		notification.tickerText = "正在下载。。。";
		remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.down_notification);
		remoteViews.setImageViewResource(R.id.IconIV, R.mipmap.icon);

	}

	/**
	 * Expects progress in 0..100 to match the bar maximum; for example, 42 fills 42 of 100 and
	 * shows "已下载42%".
	 */
	public void show(int progress, boolean isNeedAction) {
		this.progress = progress;
		remoteViews.setTextViewText(R.id.progressTv, "已下载" + progress + "%");
		remoteViews.setProgressBar(R.id.progressBar, 100, progress, false);
		// Once set, defaults is never reset here, so vibration stays on until the receiver
		// overwrites it with DEFAULT_SOUND.
		if (isNeedAction)
			notification.defaults = Notification.DEFAULT_VIBRATE;
		notification.contentView = remoteViews;

		notificationManager.notify(notifyId, notification);
	}

	public void unRegisterClickNotifyBroatcast() {
		if (receiver != null)
			receiverRegistrar.unRegisterReceiver(receiver);
	}

	public void close() {
		notificationManager.cancel(notifyId);
	}

	// 点击广播接口，用于处理点击了通知弹出框
	public class ClickNotifyBroatcast extends BroadcastReceiver {

		public ClickNotifyBroatcast() {
			super();
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Intents without an "exit" extra, or without a "done" extra in either branch, change
			// nothing.
			if (intent.hasExtra("exit")) {
				boolean exitFlag = intent.getBooleanExtra("exit", false);
				if (exitFlag) {
					if (intent.hasExtra("done")) {
						boolean isDone = intent.getBooleanExtra("done", false);
						if (isDone) {
							//下载完成
							notification.flags |= Notification.FLAG_AUTO_CANCEL;
							notification.defaults=Notification.DEFAULT_SOUND;
							String url = PreferenceStore.getInstance(context)
									.getURL();
							// With no stored URL, it returns without reposting, although the flags
							// and defaults set just above stay on the shared notification.
							if (url == null)
								return;
							// Uses the text after the last '/', so a URL ending in "/app.apk" maps
							// to the cache dir plus "/miertemp/app.apk"; a URL with no '/' is used
							// whole.
							String fileName = AppUtils.getCacheDir(context)
									+ "/" + "miertemp"
									+ "/"
									+ url.substring(url.lastIndexOf("/") + 1);
							Uri uri = Uri.fromFile(new File(fileName));
							// 点击安装PendingIntent
							Intent install = new Intent(Intent.ACTION_VIEW);

							// The APK MIME type lets ACTION_VIEW resolve to the package installer.
							install.setDataAndType(uri,
									"application/vnd.android.package-archive");
							PendingIntent downloadFinishPendingIntent = PendingIntent
									.getActivity(context, 0, install, 0);
							// The title is name and version joined with no separator.
							notification.setLatestEventInfo(
									context,
									PreferenceStore.getInstance(context).getName()
											+ PreferenceStore.getInstance(context)
													.getVersion(),// 通知标题
									"下载完成,点击安装！", // 内容
									downloadFinishPendingIntent); // 绑定了安装的
																	// PendingIntent
							notificationManager.notify(notifyId, notification);
						} else {
							//取消下载
							notification.setLatestEventInfo(
									context,
									"",// 通知标题
									"", // 内容
									null);
							// Posts under id 0 with empty text and no tap intent.
							notificationManager.notify(0, notification);
						}
					}
				} else {
					//点击通知栏弹出新的界面
					if (intent.hasExtra("done")) {
						boolean isDone = intent.getBooleanExtra("done", false);
						if (isDone) {
							//下载完
							Intent install = new Intent(context,InstallDialogActivity.class);
							install.putExtra("url",PreferenceStore.getInstance(context).getURL());
							install.putExtra("type",PreferenceStore.getInstance(context).getINSTALL_TYPE());
							install.putExtra("des",PreferenceStore.getInstance(context).getDes());;
							notification.flags |= Notification.FLAG_AUTO_CANCEL;
							PendingIntent downloadFinishPendingIntent = PendingIntent
									.getActivity(context, 0, install, 0);
							notification.setLatestEventInfo(
									context,
									PreferenceStore.getInstance(context).getName()
									+ PreferenceStore.getInstance(context).getVersion(),// 通知标题
									"下载完成！", // 内容
									downloadFinishPendingIntent); // 绑定了安装的
							notificationManager.notify(notifyId, notification);
						} else {
							//下载未完
							Intent cancleIntent = new Intent(context, DownloadProgressActivity.class);
							cancleIntent.putExtra("name",PreferenceStore.getInstance(context).getName()
									+ PreferenceStore.getInstance(context).getVersion());
							// INSTALL_TYPE must hold a decimal integer, or parseInt throws
							// NumberFormatException; here it is passed as an int, while the done
							// branch passes the raw string.
							cancleIntent.putExtra("type", Integer.parseInt(PreferenceStore.getInstance(context).getINSTALL_TYPE()));
							PendingIntent downloadFinishPendingIntent = PendingIntent
									.getActivity(context, 0, cancleIntent, 0);
							notification.setLatestEventInfo(
									context,
									"",// 通知标题
									"", // 内容
									downloadFinishPendingIntent);
							// Tapping now opens DownloadProgressActivity.
							notificationManager.notify(notifyId, notification);
						}

					}
				}
			}
		}

	}

}
