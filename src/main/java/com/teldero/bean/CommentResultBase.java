/*
 * HTTP response type that adds a single CommentResult payload to HttpBaseResponseData.
 */
package com.teldero.bean;

public class CommentResultBase extends HttpBaseResponseData {
	private CommentResult data;
	public CommentResult getData() {
		return data;
	}
	public void setData(CommentResult data) {
		this.data = data;
	}



}
