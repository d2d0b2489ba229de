/*
 * HTTP response type that adds a single CommentDetail payload to the fields of
 * HttpBaseResponseData.
 */
package com.teldero.bean;

import java.io.Serializable;

public class CommentDetailBase extends HttpBaseResponseData implements Serializable {

	private CommentDetail data;

	public CommentDetail getData() {
		return data;
	}

	public void setData(CommentDetail data) {
		this.data = data;
	}
}
