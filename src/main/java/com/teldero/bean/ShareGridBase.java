/*
 * Response wrapper that adds a ShareGridBean payload to the fields of HttpBaseResponseData.
 */
package com.teldero.bean;

/**
 *获取分享列表的App bean
 */
public class ShareGridBase extends HttpBaseResponseData {
	private ShareGridBean data;

	public ShareGridBean getData() {
		return data;
	}

	public void setData(ShareGridBean data) {
		this.data = data;
	}
}
