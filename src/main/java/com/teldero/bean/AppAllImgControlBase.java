/*
 * Response wrapper that carries an AppAllImgControl as its data on top of HttpBaseResponseData.
 */
package com.teldero.bean;

public class AppAllImgControlBase extends HttpBaseResponseData {
	private AppAllImgControl data;
	public AppAllImgControl getData() {
		return data;
	}
	public void setData(AppAllImgControl data) {
		this.data = data;
	}
	
}
