/*
 * Serializable description of a downloadable app: name, image, download url and an ad version. It
 * also holds the supported version-code range and a flag for showing ads. The class only stores
 * these values and performs no range check itself.
 */
package com.teldero.bean;

import java.io.Serializable;

public class DownLoadApp implements Serializable {
	private String app_name;
	private String app_img;
	private String app_url;
	/**
	 * Unset ints read 0 here and in the version bounds below.
	 */
	private int ad_version;
	/**
	 * 最小版本号<=当前版本<=最大版本号，才可下载应用当前版本号见versioncode字段
	 */
	private int supportMinVersionCode;
	/**
	 * Upper bound paired with supportMinVersionCode; both are inclusive under the rule documented
	 * above.
	 */
	private int supportMaxVersionCode;
	/***
	 * 是否允许显示广告，
	 */
	private boolean showAd;

	public String getApp_name() {
		return app_name;
	}

	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}

	public String getApp_img() {
		return app_img;
	}

	public void setApp_img(String app_img) {
		this.app_img = app_img;
	}

	public String getApp_url() {
		return app_url;
	}

	public void setApp_url(String app_url) {
		this.app_url = app_url;
	}

	public int getAd_version() {
		return ad_version;
	}

	public void setAd_version(int ad_version) {
		this.ad_version = ad_version;
	}

	public int getSupportMinVersionCode() {
		return supportMinVersionCode;
	}

	public void setSupportMinVersionCode(int supportMinVersionCode) {
		this.supportMinVersionCode = supportMinVersionCode;
	}

	public int getSupportMaxVersionCode() {
		return supportMaxVersionCode;
	}

	public void setSupportMaxVersionCode(int supportMaxVersionCode) {
		this.supportMaxVersionCode = supportMaxVersionCode;
	}

	public boolean isShowAd() {
		return showAd;
	}

	public void setShowAd(boolean showAd) {
		this.showAd = showAd;
	}

	
}
