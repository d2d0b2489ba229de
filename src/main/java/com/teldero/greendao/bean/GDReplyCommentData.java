/*
 * Holds one comment or reply as storage fields (gd_id, dbTag, dbTime, dbData) plus sender, group
 * and comment fields. Two members derive values instead of just storing them. setComment parses
 * the text into a Spanned kept in comment1. getMsgType compares from_uid with the current user's
 * id to tell the user's own messages from others'.
 */
package com.teldero.greendao.bean;

import android.text.Spanned;
import android.text.TextUtils;

import com.teldero.app.AppApplication;
import com.teldero.customview.MyBiaoQinTextView;

/**
 * 评论，回复数据实体类
 */
public class GDReplyCommentData {
	/**
	 * Primitive long, so a record built with the no-arg constructor has key 0 until setGd_id is
	 * called.
	 */
	private long gd_id;
	private String dbTag;
	private long dbTime;
	private String dbData;
	private String from_uid;
	private String from_username;
	private String from_user_avatar;
	private String user_group;
	private String user_group_logo;
	private String comment;
	private String comment_createtime;
	private String is_recomment;
	private String id;
	private String fid;
	private String comment_id;
	private String fmango_id;
	/**
	 * Holds the parsed form of comment; no constructor argument sets it, and the only writer is
	 * setComment.
	 */
	private Spanned comment1;
	private int msgType;

	public GDReplyCommentData(long gd_id, String dbTag, long dbTime, String dbData, String from_uid,
			String from_username, String from_user_avatar, String user_group, String user_group_logo, String comment,
			String comment_createtime, String is_recomment, String id, String fid, String comment_id, String fmango_id) {
		super();
		this.gd_id = gd_id;
		this.dbTag = dbTag;
		this.dbTime = dbTime;
		this.dbData = dbData;
		this.from_uid = from_uid;
		this.from_username = from_username;
		this.from_user_avatar = from_user_avatar;
		this.user_group = user_group;
		this.user_group_logo = user_group_logo;
		// Assigned directly rather than through setComment, so records built with this constructor
		// have a null comment1 until setComment is called.
		this.comment = comment;
		this.comment_createtime = comment_createtime;
		this.is_recomment = is_recomment;
		this.id = id;
		this.fid = fid;
		this.comment_id = comment_id;
		this.fmango_id = fmango_id;
	}

	/**
	 * Leaves every String field null and gd_id and dbTime at 0.
	 */
	public GDReplyCommentData() {
		super();
	}

	/**
	 * Returns 0 when the sender is the current user and 1 otherwise; the stored msgType field is
	 * ignored.
	 */
	public int getMsgType() {
		// The call is made on the user id with from_uid as the argument, so a null from_uid simply
		// fails the match and gives 1. Example: user id "42" with from_uid "42" gives 0, while
		// from_uid "7" gives 1.
		if (AppApplication.getApp().getUserId_2().equals(from_uid)) {
			return 0;
		} else {
			return 1;
		}
	}

	public long getGd_id() {
		return this.gd_id;
	}

	public void setGd_id(long gd_id) {
		this.gd_id = gd_id;
	}

	public String getDbTag() {
		return this.dbTag;
	}

	public void setDbTag(String dbTag) {
		this.dbTag = dbTag;
	}

	public long getDbTime() {
		return this.dbTime;
	}

	public void setDbTime(long dbTime) {
		this.dbTime = dbTime;
	}

	public String getDbData() {
		return this.dbData;
	}

	public void setDbData(String dbData) {
		this.dbData = dbData;
	}

	public String getFrom_uid() {
		return this.from_uid;
	}

	public void setFrom_uid(String from_uid) {
		this.from_uid = from_uid;
	}

	public String getFrom_username() {
		return this.from_username;
	}

	public void setFrom_username(String from_username) {
		this.from_username = from_username;
	}

	public String getFrom_user_avatar() {
		return this.from_user_avatar;
	}

	public void setFrom_user_avatar(String from_user_avatar) {
		this.from_user_avatar = from_user_avatar;
	}

	public String getUser_group() {
		return this.user_group;
	}

	public void setUser_group(String user_group) {
		this.user_group = user_group;
	}

	public String getUser_group_logo() {
		return this.user_group_logo;
	}

	public void setUser_group_logo(String user_group_logo) {
		this.user_group_logo = user_group_logo;
	}

	public String getComment() {
		return this.comment;
	}

	/**
	 * Also builds the parsed Spanned form for getComment1; an empty comment leaves the previous
	 * parsed value unchanged.
	 */
	public void setComment(String comment) {
		// Null counts as empty here too, yet comment is still overwritten. After setComment("hi")
		// then setComment(null), getComment returns null while getComment1 still holds the text
		// parsed from "hi".
		if (!TextUtils.isEmpty(comment)) {
			this.comment1 = MyBiaoQinTextView.parserString(comment, AppApplication.getApp());
		}
		this.comment = comment;
	}

	public String getComment_createtime() {
		return this.comment_createtime;
	}

	public void setComment_createtime(String comment_createtime) {
		this.comment_createtime = comment_createtime;
	}

	public String getIs_recomment() {
		return this.is_recomment;
	}

	public void setIs_recomment(String is_recomment) {
		this.is_recomment = is_recomment;
	}

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFid() {
		return this.fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getComment_id() {
		return this.comment_id;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

	public String getFmango_id() {
		return this.fmango_id;
	}

	public void setFmango_id(String fmango_id) {
		this.fmango_id = fmango_id;
	}

	/**
	 * Null until setComment has been called with non-empty text.
	 */
	public Spanned getComment1() {
		return comment1;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	/**
	 * The argument is discarded; comment1 changes only through setComment.
	 */
	public void setComment1(Spanned comment1) {

	}
}
