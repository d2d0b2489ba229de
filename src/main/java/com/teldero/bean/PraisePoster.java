/*
 * Plain holder for the user behind a praise: uid, name, avatar, and the user group with its logo.
 * Each field is a String read and written through its own getter and setter, with no checks.
 */
package com.teldero.bean;

/**
 * Does not implement Serializable, so Java object serialization of an instance fails.
 */
public class PraisePoster {

	private String from_uid;
	private String from_username;
	private String from_user_avatar;
	private String user_group;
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
