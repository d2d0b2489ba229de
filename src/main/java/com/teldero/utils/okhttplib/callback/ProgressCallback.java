package com.teldero.utils.okhttplib.callback;

import com.teldero.utils.okhttplib.DownloadRequest;

/** Told, on the main thread, how a download goes and how it ended. */
public abstract class ProgressCallback {

	/** fileName is the download's tag. */
	public abstract void onProgressMain(int percent, long downloadedSize, long totalSize, boolean isDone, String fileName);

	/** filePath: the finished file, or what went wrong; the request's ret code says which. */
	public abstract void onResponseMain(String filePath, DownloadRequest request);
}
