/*
 * Response wrapper carrying a ChangeImageBean as data on top of HttpBaseResponseData.
 */
package com.teldero.bean;

public class ChangeImageBase extends HttpBaseResponseData {
	private ChangeImageBean data;

	public ChangeImageBean getData() {
		return data;
	}

	public void setData(ChangeImageBean data) {
		this.data = data;
	}
}
