package com.teldero.utils.okhttplib;

import com.teldero.utils.okhttplib.bean.DownloadFileInfo;

/**
 * A download and, once it ended, its result: ret code 1 done (ret detail is the file's path), 16
 * cancelled, 17 paused, 2 failed (ret detail says why).
 */
public class DownloadRequest {

	public static final int SUCCESS = 1;
	public static final int FAILED = 2;
	public static final int CANCELLED = 16;
	public static final int PAUSED = 17;

	private DownloadFileInfo fileInfo;
	private int retCode;
	private String retDetail;

	private DownloadRequest() {
	}

	public static Builder Builder() {
		return new Builder();
	}

	public DownloadFileInfo getFileInfo() {
		return fileInfo;
	}

	public String getUrl() {
		return fileInfo.getUrl();
	}

	public boolean isSuccessful() {
		return retCode == SUCCESS;
	}

	public int getRetCode() {
		return retCode;
	}

	public String getRetDetail() {
		return retDetail;
	}

	void setResult(int retCode, String retDetail) {
		this.retCode = retCode;
		this.retDetail = retDetail;
	}

	public static class Builder {
		private final DownloadRequest request = new DownloadRequest();

		public Builder addDownloadFile(DownloadFileInfo info) {
			request.fileInfo = info;
			return this;
		}

		public DownloadRequest build() {
			return request;
		}
	}
}
