/*
 * Response envelope whose data field carries one ImageDetailBean payload.
 */
package com.teldero.bean;

public class ImageDetailBase extends HttpBaseResponseData{
	private ImageDetailBean data;

	public ImageDetailBean getData() {
		return data;
	}

	public void setData(ImageDetailBean data) {
		this.data = data;
	}
}
