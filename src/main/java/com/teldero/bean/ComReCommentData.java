/*
 * Serializable record of one reply: sender, recipient, text and creation time. It adds two derived
 * values to plain field access. The reply kind is computed from the sender uid on each call. The
 * parsed text is produced as a side effect of setting the raw text.
 */
package com.teldero.bean;

import android.text.TextUtils;

import com.library.mierviews.view.BiaoQinTextView;
import com.lidroid.xutils.db.annotation.Column;

import java.io.Serializable;

public class ComReCommentData implements Serializable {

	private static final long serialVersionUID = 1L;
	@Column(column = "from_uid")
	private String from_uid;
	@Column(column = "from_username")
	private String from_username;
	@Column(column = "to_uid")
	private String to_uid;
	@Column(column = "to_username")
	private String to_username;
	@Column(column = "comment")
	private String comment;
	private String comment1;
	@Column(column = "comment_createtime")
	private String comment_createtime;
	/**
	 * Nothing shown assigns or reads this field; getMsgType computes its answer from from_uid
	 * instead.
	 */
	private int msgType;// 是否有回复类型0--无回复，1--有回复;

	/**
	 * Returns 0 when from_uid is null, empty or "0", and 1 otherwise. For example, null gives 0,
	 * "0" gives 0 and "52" gives 1. It is recomputed on each call, so it follows later setFrom_uid
	 * calls.
	 */
	public int getMsgType() {
		if (TextUtils.isEmpty(from_uid) || "0".equals(from_uid)) {
			return 0;
		} else {
			return 1;
		}
	}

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

	public String getFrom_username() {
		return from_username;
	}

	public void setFrom_username(String from_username) {
		this.from_username = from_username;
	}

	public String getTo_uid() {
		return to_uid;
	}

	public void setTo_uid(String to_uid) {
		this.to_uid = to_uid;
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
		// Parsed text is computed here, before the raw text is stored. comment1 therefore always
		// matches the last comment set, unless setComment1 is called afterwards and overwrites it.
		comment1 = BiaoQinTextView.parserString(comment);
		this.comment = comment;
	}

	public String getComment_createtime() {
		return comment_createtime;
	}

	public void setComment_createtime(String comment_createtime) {
		this.comment_createtime = comment_createtime;
	}

}
