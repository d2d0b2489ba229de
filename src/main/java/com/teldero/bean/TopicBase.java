/*
 * Response wrapper whose data payload is one TopicBean.
 */
package com.teldero.bean;

public class TopicBase extends HttpBaseResponseData {

	private TopicBean data;

	public TopicBean getData() {
		return data;
	}

	public void setData(TopicBean data) {
		this.data = data;
	}



}
