// Replacement for xUtils 2 (com.lidroid.xutils), written for this project: only what its code calls.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Callbacks of one request, all called on the main thread (onCancelled on the thread that cancels).
 */
public abstract class RequestCallBack<T> {

	public void onStart() {
	}

	/**
	 * Progress of the body being sent (isUploading) or of the response being read, at most once a
	 * second besides the first and the last call.
	 */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public void onCancelled() {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
