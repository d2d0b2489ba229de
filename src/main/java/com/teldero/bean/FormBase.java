/*
 * Response envelope whose data field carries a single FormBean payload.
 */
package com.teldero.bean;

public class FormBase extends HttpBaseResponseData {

	private FormBean	data;

	public FormBean getData() {
		return data;
	}

	public void setData(FormBean data) {
		this.data = data;
	}
}
