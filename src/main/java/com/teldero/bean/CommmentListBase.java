/*
 * HTTP response type that adds a single CommmentList payload to HttpBaseResponseData.
 */
package com.teldero.bean;

public class CommmentListBase extends HttpBaseResponseData {
	private CommmentList data;

	public CommmentList getData() {
		return data;
	}

	public void setData(CommmentList data) {
		this.data = data;
	}
}
