/*
 * Holds one praise entry as plain Serializable data: the praising user's id, name and avatar,
 * their group title and logo, the vip flag, the time and a description, plus an optional comment
 * in recomment_data that is_recomment flags. It has only getters and setters, so nothing keeps the
 * flag and the comment in step.
 */
package com.teldero.bean;

import java.io.Serializable;

/**点赞人数详情 
 */
public class Praieser implements Serializable {
	/**
	 * Fixed so instances serialized before a field change still read back.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Tells whether recomment_data holds a comment.
	 */
	private int is_recomment; // 是否有评论标志
	/**
	 * Has no default, so it reads null whenever no comment was set.
	 */
	private PraiseCommentData recomment_data; // 提交的评论内容如果有评论时
	private String praise_desc; // 点赞说明
	private String from_uid; // 点赞人用户id
	private String from_username; // 点赞人昵称
	private String from_user_avatar; // 点赞人头像
	private String user_group; // 头衔名称
	private String user_group_logo; // 头衔图片地址
	/**
	 * Kept as text, and this class does no date parsing.
	 */
	private String praise_createtime; // 点赞时间
	/**
	 * A String rather than a boolean, so each caller decides which values count as vip.
	 */
	private String vip; // 是否是vip

	public int getIs_recomment() {
		return is_recomment;
	}

	/**
	 * Sets only the flag and leaves recomment_data as it was, so the two can disagree.
	 */
	public void setIs_recomment(int is_recomment) {
		this.is_recomment = is_recomment;
	}

	public PraiseCommentData getRecomment_data() {
		return recomment_data;
	}

	/**
	 * Does not update is_recomment, so callers that set a comment must set the flag themselves.
	 */
	public void setRecomment_data(PraiseCommentData recomment_data) {
		this.recomment_data = recomment_data;
	}

	public String getPraise_desc() {
		return praise_desc;
	}

	public void setPraise_desc(String praise_desc) {
		this.praise_desc = praise_desc;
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

	public String getFrom_user_avatar() {
		return from_user_avatar;
	}

	public void setFrom_user_avatar(String from_user_avatar) {
		this.from_user_avatar = from_user_avatar;
	}

	public String getUser_group() {
		return user_group;
	}

	public void setUser_group(String user_group) {
		this.user_group = user_group;
	}

	public String getUser_group_logo() {
		return user_group_logo;
	}

	public void setUser_group_logo(String user_group_logo) {
		this.user_group_logo = user_group_logo;
	}

	public String getPraise_createtime() {
		return praise_createtime;
	}

	public void setPraise_createtime(String praise_createtime) {
		this.praise_createtime = praise_createtime;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

}
