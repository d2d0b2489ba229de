/*
 * Holds one comment with its sender uid and recipient name. Setting the comment also fills
 * comment1 with the text returned by BiaoQinTextView.parserString.
 */
package com.teldero.bean;

import com.library.mierviews.view.BiaoQinTextView;

import java.io.Serializable;

public class PraiseCommentData implements Serializable {
	private String comment;
	private String from_uid;
	private String to_username;
	private String comment1;

	public String getComment1() {
		return comment1;
	}

	public void setComment1(String comment1) {
		this.comment1 = comment1;
	}

	public String getFrom_uid() {
		return from_uid;
	}

	public void setFrom_uid(String from_uid) {
		this.from_uid = from_uid;
	}

	public String getTo_username() {
		return to_username;
	}

	public void setTo_username(String to_username) {
		this.to_username = to_username;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		// comment1 is recomputed on every setComment call, so an earlier setComment1 value is
		// overwritten. setComment1 on its own leaves comment unchanged.
		this.comment1 = BiaoQinTextView.parserString(comment);
		this.comment = comment;
	}
}
