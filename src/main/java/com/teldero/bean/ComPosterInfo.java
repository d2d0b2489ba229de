/*
 * Serializable record of who published a post: uid, display name, avatar, level path and level
 * logo.
 */
package com.teldero.bean;

import com.lidroid.xutils.db.annotation.Column;

import java.io.Serializable;

public class ComPosterInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	@Column(column = "from_uid")
	private String from_uid;// 发布人uid
	@Column(column = "from_username")
	private String from_username;// 发布人

	@Column(column = "from_user_avatar")
	private String from_user_avatar;// 发布人头像

	@Column(column = "user_group")
	private String user_group;// 用户级别全路径

	/**
	 * Unlike the other columns, user_group_logo has no inline note; it is stored as a plain string
	 * column like user_group.
	 */
	@Column(column = "user_group_logo")
	private String user_group_logo;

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

}
