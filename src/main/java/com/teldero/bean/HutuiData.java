package com.teldero.bean;

public class HutuiData {

	private String app_name;

	public String getApp_name() {
		return app_name;
	}

	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}
}
