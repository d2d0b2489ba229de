package com.teldero.utils.okhttplib.bean;

import com.teldero.utils.okhttplib.callback.DownloadInstallCallback;
import com.teldero.utils.okhttplib.callback.ProgressCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * One file to download: from url into saveFileDir, as saveFileNameEncrypt while partial and as
 * saveFileName + ".apk" when done. Status: INIT, PREPAREING, DOWNLOADING, PAUSE, CANCLE,
 * COMPLETED; setting PAUSE or CANCLE stops a running download.
 */
public class DownloadFileInfo {

	private final String url;
	private final String saveFileName;
	private final ProgressCallback progressCallback;
	private String saveFileDir;
	private String saveFileNameEncrypt;
	private volatile String downloadStatus = "INIT";
	private int percent;
	private final List<DownloadInstallCallback> viewCallbackList = new ArrayList<DownloadInstallCallback>();

	public DownloadFileInfo(String url, String saveFileName, ProgressCallback progressCallback) {
		this.url = url;
		this.saveFileName = saveFileName;
		this.progressCallback = progressCallback;
	}

	public String getUrl() {
		return url;
	}

	public String getSaveFileName() {
		return saveFileName;
	}

	public ProgressCallback getProgressCallback() {
		return progressCallback;
	}

	public String getSaveFileDir() {
		return saveFileDir;
	}

	public void setSaveFileDir(String saveFileDir) {
		this.saveFileDir = saveFileDir;
	}

	public String getSaveFileNameEncrypt() {
		return saveFileNameEncrypt;
	}

	public void setSaveFileNameEncrypt(String saveFileNameEncrypt) {
		this.saveFileNameEncrypt = saveFileNameEncrypt;
	}

	public String getDownloadStatus() {
		return downloadStatus;
	}

	public void setDownloadStatus(String downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	public int getPercent() {
		return percent;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}

	public List<DownloadInstallCallback> getViewCallbackList() {
		return viewCallbackList;
	}

	public void addViewCallback(DownloadInstallCallback callback) {
		if (!viewCallbackList.contains(callback)) {
			viewCallbackList.add(callback);
		}
	}

	public void removeViewCallback(DownloadInstallCallback callback) {
		viewCallbackList.remove(callback);
	}
}
