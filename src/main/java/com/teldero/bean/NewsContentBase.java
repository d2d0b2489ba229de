/*
 * Wraps a NewsContent payload as the data field of an HttpBaseResponseData response.
 */
package com.teldero.bean;

public class NewsContentBase extends HttpBaseResponseData {
	private NewsContent data;

	public NewsContent getData() {
		return data;
	}

	public void setData(NewsContent data) {
		this.data = data;
	}

}
