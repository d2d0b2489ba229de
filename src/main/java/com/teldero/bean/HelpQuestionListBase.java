/*
 * Response envelope whose data field carries one HelpQuestionList payload.
 */
package com.teldero.bean;

public class HelpQuestionListBase extends HttpBaseResponseData {

	private HelpQuestionList data;

	public HelpQuestionList getData() {
		return data;
	}

	public void setData(HelpQuestionList data) {
		this.data = data;
	}
}
