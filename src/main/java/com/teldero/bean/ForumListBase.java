/*
 * Response envelope whose data field carries one ForumList.
 */
package com.teldero.bean;

public class ForumListBase extends HttpBaseResponseData {
	
	private ForumList data;

	
	public ForumList getData() {
		return data;
	}

	public void setData(ForumList data) {
		this.data = data;
	}
}
