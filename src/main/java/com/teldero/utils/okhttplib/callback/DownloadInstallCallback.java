package com.teldero.utils.okhttplib.callback;

import com.teldero.utils.okhttplib.DownloadRequest;

/** A view that shows the state of one download, named by its tag, and of installing it. */
public interface DownloadInstallCallback {

	String getViewTag();

	void onInit(String fileFlag);

	void onPrepareing(String fileFlag);

	void onLoading(String fileFlag, int percent);

	void onPause(String fileName, int percent);

	void onComlpeted(String fileName, DownloadRequest request);

	void onInstalled(String packageName);
}
