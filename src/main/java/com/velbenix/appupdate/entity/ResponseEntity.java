/*
 * Adds a Data payload to BaseResult's code and flag fields.
 */
package com.velbenix.appupdate.entity;

/**
 * 请求响应实体
 */

public class ResponseEntity extends BaseResult {

	/**
	 * 数据域
	 */
	public Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

}
