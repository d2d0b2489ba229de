package com.teldero.customview.guanggaoview;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the app file at url into the app's download folder on a thread of its own, and tells
 * the listener (on the main thread) the progress and whether it arrived.
 */
public class DownLoadAppTask {
	private final Context context;
	private final String url;
	private final SimpleImageClick.DownLoadAppListenr listener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public DownLoadAppTask(Context context, String url, SimpleImageClick.DownLoadAppListenr listener) {
		this.context = context;
		this.url = url;
		this.listener = listener;
	}

	public void post() {
		new Thread() {
			@Override
			public void run() {
				HttpURLConnection connection = null;
				try {
					connection = (HttpURLConnection) new URL(url).openConnection();
					final long total = connection.getContentLength();
					String name = url.substring(url.lastIndexOf('/') + 1);
					File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), name.length() == 0 ? "app.apk" : name);
					InputStream in = connection.getInputStream();
					OutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[8192];
					long done = 0;
					int read;
					try {
						while ((read = in.read(buffer)) != -1) {
							out.write(buffer, 0, read);
							done += read;
							final long progress = done;
							handler.post(new Runnable() {
								@Override
								public void run() {
									listener.progress(String.valueOf(total), progress, total);
								}
							});
						}
					} finally {
						out.close();
						in.close();
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.success();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.fail();
						}
					});
				} finally {
					if (connection != null)
						connection.disconnect();
				}
			}
		}.start();
	}
}
