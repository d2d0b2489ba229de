/*
 * Response envelope whose data field carries one HomePageUserInfo profile alongside the status
 * fields.
 */
package com.teldero.bean;

public class HomePageUserInfoBase extends HttpBaseResponseData {
	private HomePageUserInfo data;

	public HomePageUserInfo getData() {
		return this.data;
	}

	public void setData(HomePageUserInfo data) {
		this.data = data;
	}

}
