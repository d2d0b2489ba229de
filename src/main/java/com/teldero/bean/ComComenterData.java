/*
 * Serializable comment record whose setComment also fills content1 with the text returned by
 * BiaoQinTextView.parserString. content1 has no setter and stays null until setComment runs.
 */
package com.teldero.bean;

import com.library.mierviews.view.BiaoQinTextView;

import java.io.Serializable;

public class ComComenterData implements Serializable{
	/**
	 * Fixed so serialized comments stay readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String from_uid;
	private String from_username;
	private String from_user_avatar;
	private String user_group;
	private String user_group_logo;
	private String comment;
	private String content1;
	private String comment_createtime;
	private ComReCommentData recomment_data;
	private int is_recomment;
	private String comment_id;
	private String vip;
	
	
	/**
	 * Returns the converted form of the comment, null if setComment has never been called.
	 */
	public String getContent1() {
		return content1;
	}
	public String getFrom_uid() {
		return from_uid;
	}
	public void setFrom_uid(String fromUid) {
		from_uid = fromUid;
	}
	public String getFrom_username() {
		return from_username;
	}
	public void setFrom_username(String fromUsername) {
		from_username = fromUsername;
	}
	public String getFrom_user_avatar() {
		return from_user_avatar;
	}
	public void setFrom_user_avatar(String fromUserAvatar) {
		from_user_avatar = fromUserAvatar;
	}
	public String getUser_group() {
		return user_group;
	}
	public void setUser_group(String userGroup) {
		user_group = userGroup;
	}
	public String getUser_group_logo() {
		return user_group_logo;
	}
	public void setUser_group_logo(String userGroupLogo) {
		user_group_logo = userGroupLogo;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		// Computed on every setComment call, so content1 always matches the latest comment text.
		this.content1 = BiaoQinTextView.parserString(comment);
		this.comment = comment;
	}
	public String getComment_createtime() {
		return comment_createtime;
	}
	public void setComment_createtime(String commentCreatetime) {
		comment_createtime = commentCreatetime;
	}
	public ComReCommentData getRecomment_data() {
		return recomment_data;
	}
	public void setRecomment_data(ComReCommentData recommentData) {
		recomment_data = recommentData;
	}
	public int getIs_recomment() {
		return is_recomment;
	}
	public void setIs_recomment(int isRecomment) {
		is_recomment = isRecomment;
	}
	public String getComment_id() {
		return comment_id;
	}
	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}
	public String getVip() {
		return vip;
	}
	public void setVip(String vip) {
		this.vip = vip;
	}
	
	
}
