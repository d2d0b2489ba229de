/*
 * Runs an APK download as an Android service. onStartCommand takes the url, name, description,
 * install type and version from intent extras, falling back to PreferenceStore, then starts a
 * DownloadTask on a new thread. Progress arrives at handler as messages 1 (start) and 2
 * (progress), and downloadListener posts 3 (done) or 5 (error). Each step is rebroadcast with
 * action ApiConfig.updatePackage. After completion the service saves the download status, opens
 * InstallDialogActivity half a second later if the app is in the foreground, and stops itself.
 */
package com.velbenix.appupdate.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;
import com.velbenix.appupdate.InstallDialogActivity;
import com.velbenix.appupdate.core.UpdateManager;
import com.velbenix.appupdate.network.NetworkUtils;
import com.velbenix.appupdate.utils.ApiConfig;
import com.velbenix.appupdate.utils.AppUtils;
import com.velbenix.appupdate.utils.DownloadTask;
import com.velbenix.appupdate.utils.FileChecker;
import com.velbenix.appupdate.utils.PreferenceStore;

import java.lang.ref.WeakReference;

public class DownloadFileService extends Service {
	private String url;
	String cacheDir;
	private String name;
	private String des, installType, version;
	private final String tag = "zhh";
	private DownloadTask downloader;
	/**
	 * True only when NetworkUtils reports wifi and installType parses to 1.
	 */
	private boolean isWifi;
	private NetworkUtils fileChecker;
	/**
	 * Besides these, handler also handles the literal codes 1 (start) and 2 (progress), which
	 * arrive with data bundles.
	 */
	private final int  msgDownloadDone = 3, msgError = 5,
			msgInstallDone = 4;
	private DownloadBinder binder = new DownloadBinder();
	private boolean running = true;
	Handler mainHandler;

	public DownloadFileService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		// Paired with unregisterNetWordBroadCast in onDestroy.
		UpdateManager.getInstance(getBaseContext()).registerNetWordBroadCast(
				getBaseContext());
		initFileChecker();
	}

	/**
	 * Must run before applyIntentExtras, which calls isWifyNet on this object; onCreate precedes
	 * onStartCommand.
	 */
	private void initFileChecker() {
		fileChecker = new NetworkUtils(getApplicationContext());
	}

	public class DownloadBinder extends Binder {
		public DownloadFileService getDownLoadService() {
			return DownloadFileService.this;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Android passes a null intent when it restarts a sticky service; in that case no download
		// is started.
		if (applyIntentExtras(intent)) {
			return START_STICKY_COMPATIBILITY;
		}

		cacheDir = AppUtils.getCacheDir(getApplicationContext());

		// The download thread starts only when both the cache directory and the url are non-null.
		if (cacheDir != null && url != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Exceptions here are only printed, so a failure thrown at this point never
					// reaches msgError.
					try {
						downloader = new DownloadTask(
								new WeakReference<Context>(getBaseContext()),
								url, cacheDir, handler, downloadListener);
						downloader.download();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}).start();
		}

		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Returns true only for a null intent; otherwise it fills the fields and returns false.
	 */
	private boolean applyIntentExtras(Intent intent) {
		if (intent == null) {
			return true;
		}

		// The extra is used only when it is present and non-null; each of the five fields follows
		// this rule.
		if (intent.hasExtra("url") && intent.getStringExtra("url") != null) {
			url = intent.getStringExtra("url");
		} else {
			url = PreferenceStore.getInstance(this).getURL();
		}
		//apk名字
		if (intent.hasExtra("name") && intent.getStringExtra("name") != null) {
			name = intent.getStringExtra("name");
		} else {
			name = PreferenceStore.getInstance(this).getName();
		}
		//apk描述
		if (intent.hasExtra("des") && intent.getStringExtra("des") != null) {
			des = intent.getStringExtra("des");
		} else {
			des = PreferenceStore.getInstance(this).getDes();
		}
		//安装类型
		if (intent.hasExtra("type") && intent.getStringExtra("type") != null) {
			installType = intent.getStringExtra("type");
		} else {
			installType = PreferenceStore.getInstance(this).getINSTALL_TYPE();
		}

		if (intent.hasExtra("version")
				&& intent.getStringExtra("version") != null) {
			version = intent.getStringExtra("version");
		} else {
			version = PreferenceStore.getInstance(this).getVersion();
		}

		// && binds tighter than ?:, and it short-circuits, so parseInt runs only on wifi. Wifi
		// with type "1" gives true, type "2" gives false, and no wifi gives false without parsing.
		// On wifi, installType must be a decimal integer string.
		isWifi = fileChecker.isWifyNet()
				&& 1 == Integer.parseInt(installType) ? true : false;

		if (!isWifi) {
			UpdateManager.getInstance(getBaseContext())
					.sendClickNotifyBroatCast(this, false, false);
		}

		return false;
	}

	@Override
	public void onDestroy() {

		UpdateManager.getInstance(this).unregisterNetWordBroadCast();
		PreferenceStore.getInstance(getApplicationContext())
				.saveIsDownLoad(false);
		// Only the first tracked activity is finished, but the whole list is cleared.
		if (AppUtils.activities.size() > 0) {
			AppUtils.activities.get(0).finish();
			AppUtils.activities.clear();
		}
		if (downloader != null) {
			downloader.close();
		}

		LogUtils.e("zhh", "zhh ---------------------is onDestory...");

		super.onDestroy();
	}

	int lastProgress = 0;

	public DownloadTask.DownloadListener downloadListener = new DownloadTask.DownloadListener() {
		@Override
		public void loadSucess() {
			handler.sendEmptyMessage(msgDownloadDone);
		}

		@Override
		public void loadErrror(int code) {
			mainHandler = new Handler(getMainLooper());
			// Every error code is mapped to msgError.
			switch (code) {
			default:
				handler.sendEmptyMessage(msgError);
				break;
			}
		}
	};

	/**
	 * totalSize is kept between messages so that msgDownloadDone can report the full length.
	 */
	Handler handler = new Handler() {
		long totalSize;
		long finishedSize;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (UpdateManager.getInstance(getBaseContext()).downLoadListener != null)
					UpdateManager.getInstance(getBaseContext()).downLoadListener
							.start();
				// The total length from "totalLen" is broadcast with zero progress.
				totalSize = msg.getData().getLong("totalLen");

				sendProgress(totalSize, 0);
				break;

			case 2:
				LogUtils.e("显示进度了---------:", "显示进度了了");
				finishedSize = msg.getData().getLong("totalFinish");
				// The total is re-read from "allSize" with each progress message.
				totalSize = msg.getData().getLong("allSize");

				if (finishedSize > 0&&isWifi) {
				}
				sendProgress(totalSize, finishedSize);

				break;
			case msgDownloadDone:
				LogUtils.e("下载完成了---------:", "下载完成了");
				if (UpdateManager.getInstance(getBaseContext()).downLoadListener != null)
					UpdateManager.getInstance(getBaseContext()).downLoadListener
							.finish();
				if (isWifi) {
				}
				sendProgress(totalSize, totalSize);
				// 保存是否已经下载了
				PreferenceStore.getInstance(getApplicationContext())
						.saveDownLoadStatus(true, url);

				// The install step runs 500 ms later, after the final progress broadcast.
				handler.sendEmptyMessageDelayed(msgInstallDone, 500);
				break;
			case msgInstallDone:
				LogUtils.e("安装完成了---------:", "安装完成了");

				// If the app is not in the foreground, no dialog is shown, but the service still
				// stops.
				if (AppUtils.isAppForground(getApplicationContext())) {

					Intent intent = new Intent(getBaseContext(),
							InstallDialogActivity.class);
					intent.putExtra("des", des);
					intent.putExtra("name", name);
					intent.putExtra("url", url);
					intent.putExtra("type", installType);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
				// Drops queued progress messages so none arrive after the final 100/100 broadcast.
				removeMessages(2);

				sendProgress(100, 100);

				running = false;
				stopSelf();
				break;
			case msgError:
				LogUtils.e("下载出错了---------:", "下载出错了");
				showErrorMsg();
				removeMessages(2);
				removeMessages(5);
				// If a file for this version already exists, the error is handled as a finished
				// download; otherwise the service stops.
				if (new FileChecker(getApplicationContext())
						.checkFileExist(version)) {

					handler.sendEmptyMessage(msgDownloadDone);

				} else {
					running = false;
					stopSelf();
				}
				break;
			}
		}

		// "persent" carries the finished byte count, not a percentage. For example, 1,250,000 of
		// 5,000,000 bytes sends fileLen 5000000 and persent 1250000. The install step sends
		// 100/100.
		private void sendProgress(long size, long persent) {
			Intent intent = new Intent();
			intent.setAction(ApiConfig.updatePackage);
			intent.putExtra("fileLen", size);
			intent.putExtra("persent", persent);

			sendBroadcast(intent);
		}

	};

	/**
	 * 提示下载失败
	 */
	public void showErrorMsg() {

		// Posting to the main looper lets this be called from any thread.
		new Handler(getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getApplicationContext(), "下载失败了",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

}
