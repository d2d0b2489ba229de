/*
 * Downloads one file with xUtils HttpUtils into a miertemp folder under a given directory,
 * reporting to a Handler and a listener. The Handler first gets one message with the total length,
 * then throttled progress messages, and the listener gets success or error. close sets a flag that
 * makes the callbacks ignore later events.
 */
package com.velbenix.appupdate.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.lang.ref.WeakReference;

public class DownloadTask {
	private String url;
	private boolean startReported = true;
	private WeakReference<Context> contextRef;
	private Handler handler;
	private DownloadListener listener;
	private boolean cancelled;

	public long lastReportTime;// 上次报告下载进度的时间
	public String filePath;

	public DownloadTask(WeakReference<Context> context, String url,
			String filePath1, Handler handler, final DownloadListener l) {
		this.url = url;
		// The target is the directory plus /miertemp/ plus the text after the URL's last slash,
		// e.g. /cache with a URL ending /files/app.apk gives /cache/miertemp/app.apk.
		filePath = filePath1 + "/miertemp/"
				+ url.substring(url.lastIndexOf("/") + 1);
		this.handler = handler;
		this.listener = l;

		this.contextRef = context;

	}

	public void download() {
		HttpUtils http = new HttpUtils();
		http.download(url, filePath, true,
				new RequestCallBack<File>() {

					@Override
					public void onSuccess(ResponseInfo<File> responseInfo) {
						if (cancelled) {
							return;
						}
						listener.loadSucess();
					}

					@Override
					public void onStart() {
						startReported = true;
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						if (cancelled) {
							return;
						}
						// startReported begins true, so the first loading callback sends what=1
						// with totalLen once, even if onStart never ran.
						if (startReported) {
							Message msg = new Message();
							msg.getData().putLong("totalLen", total);
							msg.what = 1;
							handler.sendMessage(msg);
						}
						startReported = false;
						long currentTime = System.currentTimeMillis();
						// Progress (what=2) is sent at most once per second, and the first one
						// goes out at once because lastReportTime starts at 0. For example, of
						// callbacks 400 ms and 1100 ms after a report, only the second reports.
						if (currentTime - lastReportTime < 1000) {
							return;
						}
						lastReportTime = currentTime;
						if (handler != null) {
							Message msg = new Message();
							msg.getData().putLong("totalFinish", current);
							msg.getData().putLong("allSize", total);
							msg.what = 2;

							handler.sendMessage(msg);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						if (cancelled) {
							return;
						}
						if (416 == error.getExceptionCode()) {// 当文件下载完成后重新下载返回416 这里按完成处理
							listener.loadSucess();
						} else {
							listener.loadErrror(0);
						}
					}
				});
		return;

	}

	public interface DownloadListener {
		void loadSucess();

		void loadErrror(int state);
	}

	/**
	 * Only sets the flag that the callbacks check; the transfer itself is not stopped here.
	 */
	public void close() {
		cancelled = true;
	}

}
