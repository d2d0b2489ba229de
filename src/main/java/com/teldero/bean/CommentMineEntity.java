/*
 * HTTP response carrying a list of CommentMineData plus last_msgid, the id of the last message.
 */
package com.teldero.bean;

import java.io.Serializable;
import java.util.List;

public class CommentMineEntity extends HttpBaseResponseData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String last_msgid;// 最后一条消息id
	/**
	 * Null until setData is called; an absent list is not replaced with an empty one.
	 */
	private List<CommentMineData> data;

	public List<CommentMineData> getData() {
		return data;
	}

	public void setData(List<CommentMineData> data) {
		this.data = data;
	}

	public String getLast_msgid() {
		return last_msgid;
	}

	public void setLast_msgid(String last_msgid) {
		this.last_msgid = last_msgid;
	}
}
