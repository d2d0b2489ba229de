/*
 * Holds a decoded server reply: a status code that starts as "1" until set, and a list of
 * HutuiData entries that is null until set.
 */
package com.teldero.bean;

import java.util.List;

public class HutuiBean {

	private String error = "1";// 状态码
	private List<HutuiData> data;// 回调的数据

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public List<HutuiData> getData() {
		return data;
	}

	public void setData(List<HutuiData> data) {
		this.data = data;
	}

}
