/*
 * Response envelope whose data field carries one HelpQuestionReply payload with the shared status
 * fields.
 */
package com.teldero.bean;

public class HelpQuestionReplyBase extends HttpBaseResponseData {
	private HelpQuestionReply data;

	public HelpQuestionReply getData() {
		return data;
	}

	public void setData(HelpQuestionReply data) {
		this.data = data;
	}

}
