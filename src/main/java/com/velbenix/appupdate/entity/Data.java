package com.velbenix.appupdate.entity;

/**
 * 升级接口返回的数据域
 */
public class Data {

	/**
	 * 安装包下载地址
	 */
	public String update_url;

	/**
	 * 更新标题
	 */
	public String update_name;

	/**
	 * 最新版本号（versionCode）
	 */
	public String update_version;

	/**
	 * 更新描述
	 */
	public String update_desc;

	/**
	 * 更新类型：0无更新，1普通版本，2强制升级
	 */
	public int update_type;

	/**
	 * 是否更换包名
	 */
	public int change_package;

	public String getUpdate_url() {
		return update_url;
	}

	public void setUpdate_url(String update_url) {
		this.update_url = update_url;
	}

	public String getUpdate_name() {
		return update_name;
	}

	public void setUpdate_name(String update_name) {
		this.update_name = update_name;
	}

	public String getUpdate_version() {
		return update_version;
	}

	public void setUpdate_version(String update_version) {
		this.update_version = update_version;
	}

	public String getUpdate_desc() {
		return update_desc;
	}

	public void setUpdate_desc(String update_desc) {
		this.update_desc = update_desc;
	}

	public int getUpdate_type() {
		return update_type;
	}

	public void setUpdate_type(int update_type) {
		this.update_type = update_type;
	}

	public void setChange_package(int change_package) {
		this.change_package = change_package;
	}

}
