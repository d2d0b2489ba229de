/*
 * Response envelope whose data field carries one ImageBaseBean payload.
 */
package com.teldero.bean;

public class ImageBase extends HttpBaseResponseData {

	private ImageBaseBean	data;

	public ImageBaseBean getData() {
		return data;
	}

	public void setData(ImageBaseBean data) {
		this.data = data;
	}

}
