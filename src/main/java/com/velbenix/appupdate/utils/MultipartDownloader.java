/*
 * Downloads one file with xUtils HttpUtils into a "miertemp" folder under the given directory.
 * Progress goes to the handler: a what=1 message carries the total once per start, and what=2
 * messages carry current and total at most once a second. Completion and failure go to the
 * listener. close() sets a flag that silences all later callbacks; it does not stop the transfer.
 */
package com.velbenix.appupdate.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * 下载器
 */
public class MultipartDownloader {

	/**
	 * download status listener
	 */
	public interface DownLoadStatusListenr {

		/** download success */
		public void loadSucess();

		/** download error */
		public void loadErrror(int type);
	}

	/** download path */
	private String url;

	/** message handler for progress */
	private Handler handler;

	private DownLoadStatusListenr listener;

	/** attach activity */
	private WeakReference<Context> contextRef;

	public String localPath;

	/** if is close */
	private boolean closed;

    /**
     * Reset in onStart, so each start sends the total exactly once with its first progress
     * callback.
     */
    private boolean firstLoad=true;
	public MultipartDownloader(WeakReference<Context> contextRef, String url,
			String localPath, Handler handler, DownLoadStatusListenr listener) {
		this.url = url;
		// Example: a URL ending "/app.apk" with localPath "/sdcard" gives
		// "/sdcard/miertemp/app.apk"; a URL without any slash uses the whole string as the name,
		// since -1 + 1 is 0.
		this.localPath = localPath + "/miertemp/"
				+ url.substring(url.lastIndexOf("/") + 1);
		this.handler = handler;
		this.listener = listener;
		this.contextRef = contextRef;

	}

	public void download() {
		Log.d("updater", "--------download---------");
		HttpUtils http = new HttpUtils();
		// The true argument lets xUtils resume into an existing partial file rather than starting
		// over.
		http.download(url, localPath, true, new RequestCallBack<File>() {

			@Override
			public void onSuccess(ResponseInfo<File> t) {
				if (!closed) {
					listener.loadSucess();
				}
			}

			@Override
			public void onStart() {
				firstLoad=true;
			}

			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
				if (!closed) {
					// The first message (what=1) carries the total under fkey.
					if(firstLoad){
						Message msg = new Message();
						msg.getData().putLong(ConstanValues.fkey, total);
						msg.what=1;
						handler.sendMessage(msg);
					}
					firstLoad = false;
					// lastUpdateTime starts at 0, so the first callback always sends progress;
					// later ones are held to one message per second.
					if (System.currentTimeMillis() - lastUpdateTime >= 1000) { // 1s
						lastUpdateTime = System.currentTimeMillis();
						if (handler != null) {
							Message message = new Message();
							message.getData().putLong("totalFinish", current);
							message.getData().putLong("allSize", total);
							message.what = 2;
							handler.sendMessage(message);
						}
					}

				}

			}

			@Override
			public void onFailure(HttpException error, String errorMsg) {
				// Any failure except 416 is reported with fType (0) as the type.
				if (!closed) {
					// 416: 请求范围无效，文件已下载完成
					if (error.getExceptionCode()==416) {
						listener.loadSucess();
					}else{
						listener.loadErrror(ConstanValues.fType);
					}
				}
			}
		});
	}

	/**
	 * Time in milliseconds of the last what=2 progress message.
	 */
	public long lastUpdateTime;

	public void close() {
		closed = true;
	}
}
