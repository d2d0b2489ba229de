/*
 * Holds one content record: author, publish time, web body, laud and stamp counts, images, comment
 * lists, a BoardListBean and ForumEntity notes. It also has three explicitly mapped columns,
 * dbTag, dbData and dbTime, keyed by a caller-set int id. Setting the web body also copies it into
 * the inherited share abstract, so the share text follows the body. Defaults keep values readable
 * before a response fills them: laud and stamp start as "0", error as 1, and getUserId turns a
 * null or empty id into "0".
 */
package com.teldero.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;

import java.io.Serializable;
import java.util.List;

public class ForumContent extends ShareBean implements Serializable {

	@NoAutoIncrement
	@Id(column = "id")
	private int					id;
	/**
	 * dbTag, dbData and dbTime are public and explicitly annotated as columns. dbTime is declared
	 * further down, after its accessors.
	 */
	@Column(column = "dbTag")
	public String	dbTag;

	@Column(column = "dbData")
	public String	dbData;

	public String getDbTag() {
		return dbTag;
	}

	public void setDbTag(String dbTag) {
		this.dbTag = dbTag;
	}

	public long getDbTime() {
		return dbTime;
	}

	public void setDbTime(long dbTime) {
		this.dbTime = dbTime;
	}

	public String getDbData() {
		return dbData;
	}

	public void setDbData(String dbData) {
		this.dbData = dbData;
	}

	@Column(column = "dbTime")
	public long		dbTime;

	/**
	 * Starts at 1, so a record never filled from a response reports a non-zero error.
	 */
	private int					error			= 1;
	private String				msg;
	private BoardListBean		circle;

	private String				userId;

	private String				userImg;

	/**
	 * Nested ForumEntity entries, returned as is with no empty-list fallback, so callers must
	 * handle null.
	 */
	private List<ForumEntity>	notes;
	private String				fid;

	public int getError() {
		return error;
	}

	public void setError(int error) {
		this.error = error;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	private String	author;
	private String	publishTime;
	private String	webContent;
	/**
	 * 点赞次数
	 */
	private String	laud	= "0";
	private String	laudList;
	/**
	 * 鄙视次数
	 */
	private String	stamp	= "0";
	private String	commentSum;
	private List<ImageInfo>	imgArr;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	/**
	 * Normalizes in place. A null or empty id is overwritten in the field with "0", so "" reads as
	 * "0" on this and every later call.
	 */
	public String getUserId() {
		if (userId == null || "".equals(userId)) {
			userId = "0";
		}
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserImg() {
		return userImg;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

	public List<ForumEntity> getNotes() {
		return notes;
	}

	public void setNotes(List<ForumEntity> notes) {
		this.notes = notes;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getWebContent() {
		return webContent;
	}

	public void setWebContent(String webContent) {
		this.webContent = webContent;
		// Mirrors the body into the inherited share abstract. A later direct setShareAbstract call
		// overrides it, and a later setWebContent call overwrites any abstract set before it.
		this.setShareAbstract(webContent);
	}

	public String getLaud() {
		return laud;
	}

	public void setLaud(String laud) {
		this.laud = laud;
	}

	public String getStamp() {
		return stamp;
	}

	public void setStamp(String stamp) {
		this.stamp = stamp;
	}

	public String getCommentSum() {
		return commentSum;
	}

	public void setCommentSum(String commentSum) {
		this.commentSum = commentSum;
	}

	public BoardListBean getCircle() {
		return circle;
	}

	public void setCircle(BoardListBean circle) {
		this.circle = circle;
	}

	public List<Comment> getAllCommentList() {
		return allCommentList;
	}

	public void setAllCommentList(List<Comment> allCommentList) {
		this.allCommentList = allCommentList;
	}

	public List<Comment> getHotCommentList() {
		return hotCommentList;
	}

	public void setHotCommentList(List<Comment> hotCommentList) {
		this.hotCommentList = hotCommentList;
	}

	/**
	 * Both comment lists are declared after their accessors, start null, and are returned as is.
	 */
	private List<Comment> allCommentList;
	private List<Comment> hotCommentList;

	public List<ImageInfo> getImgArr() {
		return imgArr;
	}

	public void setImgArr(List<ImageInfo> imgArr) {
		this.imgArr = imgArr;
	}

	public String getLaudList() {
		return laudList;
	}

	public void setLaudList(String laudList) {
		this.laudList = laudList;
	}

}
