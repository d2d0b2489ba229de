/*
 * Response envelope whose data field carries one ForumContent record.
 */
package com.teldero.bean;

public class ForumContentBase extends HttpBaseResponseData {

	private ForumContent	data;

	public ForumContent getData() {
		return data;
	}

	public void setData(ForumContent data) {
		this.data = data;
	}
}
