package com.teldero.utils.okhttplib;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.teldero.utils.okhttplib.bean.DownloadFileInfo;
import com.teldero.utils.okhttplib.callback.DownloadInstallCallback;
import com.teldero.utils.okhttplib.callback.ProgressCallback;
import com.teldero.utils.okhttplib.task.TaskManager;
import com.teldero.utils.okhttplib.util.AppUtils;
import com.teldero.utils.okhttplib.util.Md5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

/**
 * Downloads files over HTTP with OkHttp. A download writes to a partial file (named by the md5 of
 * its tag) and goes on from its end the next time, and is renamed to its file name + ".apk" when
 * whole. Progress and the end are reported on the main thread to the file's ProgressCallback.
 */
public class AppHolder {

	private static final OkHttpClient sharedClient = new OkHttpClient();
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	private static AppHolder defaultHolder;

	private final OkHttpClient client;
	private final String tag;

	private AppHolder(OkHttpClient client, String tag) {
		this.client = client;
		this.tag = tag;
	}

	/** The name a download of url goes by. */
	public static String getTag(String url) {
		return url == null ? "" : url;
	}

	public static Builder Builder() {
		return new Builder();
	}

	public static synchronized AppHolder getDefault() {
		if (defaultHolder == null) {
			defaultHolder = new AppHolder(sharedClient, "");
		}
		return defaultHolder;
	}

	/** Stops the requests made with that tag. */
	public void cancelRequest(String tag) {
		client.cancel(tag);
	}

	public void doDownloadFileAsync(final DownloadRequest request) {
		final DownloadFileInfo info = request.getFileInfo();
		if (TextUtils.isEmpty(info.getSaveFileNameEncrypt())) {
			info.setSaveFileNameEncrypt(Md5Utils.MD5StringTo32Bit(tag, true));
		}
		final String name = info.getSaveFileNameEncrypt();
		new File(info.getSaveFileDir()).mkdirs();
		final File partFile = new File(info.getSaveFileDir(), name);
		final long start = partFile.exists() ? partFile.length() : 0;
		info.setDownloadStatus("PREPAREING");
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				for (DownloadInstallCallback callback : info.getViewCallbackList()) {
					callback.onPrepareing(tag);
				}
			}
		});
		Request httpRequest = new Request.Builder().url(info.getUrl()).tag(tag)
				.header("Range", "bytes=" + start + "-").build();
		Call call = client.newCall(httpRequest);
		TaskManager.addTask(name, call);
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Request r, IOException e) {
				finish(request, DownloadRequest.FAILED, "下载失败");
			}

			@Override
			public void onResponse(Response response) throws IOException {
				if (!response.isSuccessful()) {
					response.body().close();
					finish(request, DownloadRequest.FAILED, "下载失败");
					return;
				}
				// 206: the server goes on from start; 200: it sends the whole file again.
				boolean append = response.code() == 206;
				long done = append ? start : 0;
				long total = done + response.body().contentLength();
				AppUtils.put(name, total);
				info.setDownloadStatus("DOWNLOADING");
				InputStream in = response.body().byteStream();
				FileOutputStream out = null;
				int stopCode = 0;
				try {
					out = new FileOutputStream(partFile, append);
					byte[] buffer = new byte[8192];
					int lastPercent = -1;
					int n;
					while ((n = in.read(buffer)) != -1) {
						String status = info.getDownloadStatus();
						if ("PAUSE".equals(status)) {
							stopCode = DownloadRequest.PAUSED;
							break;
						}
						if ("CANCLE".equals(status)) {
							stopCode = DownloadRequest.CANCELLED;
							break;
						}
						out.write(buffer, 0, n);
						done += n;
						int percent = total > 0 ? (int) (100 * done / total) : 0;
						if (percent != lastPercent) {
							lastPercent = percent;
							progress(info, percent, done, total);
						}
					}
				} catch (IOException e) {
					stopCode = DownloadRequest.FAILED;
				} finally {
					if (out != null) {
						out.close();
					}
					response.body().close();
				}
				if (stopCode == DownloadRequest.PAUSED) {
					finish(request, stopCode, "暂停下载");
					return;
				} else if (stopCode == DownloadRequest.CANCELLED) {
					finish(request, stopCode, "取消下载");
					return;
				} else if (stopCode == DownloadRequest.FAILED) {
					finish(request, stopCode, "下载失败");
					return;
				}
				File apk = new File(info.getSaveFileDir(), info.getSaveFileName() + ".apk");
				if (!partFile.renameTo(apk)) {
					finish(request, DownloadRequest.FAILED, "下载失败");
					return;
				}
				AppUtils.remove(name);
				info.setDownloadStatus("COMPLETED");
				info.setPercent(100);
				finish(request, DownloadRequest.SUCCESS, apk.getAbsolutePath());
			}
		});
	}

	private void progress(final DownloadFileInfo info, final int percent, final long done, final long total) {
		info.setPercent(percent);
		final ProgressCallback callback = info.getProgressCallback();
		if (callback == null) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onProgressMain(percent, done, total, done == total, tag);
			}
		});
	}

	private void finish(final DownloadRequest request, int retCode, final String retDetail) {
		TaskManager.removeTask(request.getFileInfo().getSaveFileNameEncrypt());
		request.setResult(retCode, retDetail);
		final ProgressCallback callback = request.getFileInfo().getProgressCallback();
		if (callback == null) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onResponseMain(retDetail, request);
			}
		});
	}

	public static class Builder {
		private long readTimeout = 10;

		/** In seconds. */
		public Builder setReadTimeout(long seconds) {
			readTimeout = seconds;
			return this;
		}

		/** A downloader whose requests go by tag. */
		public AppHolder build(String tag) {
			OkHttpClient client = sharedClient.clone();
			client.setReadTimeout(readTimeout, TimeUnit.SECONDS);
			return new AppHolder(client, tag);
		}
	}
}
