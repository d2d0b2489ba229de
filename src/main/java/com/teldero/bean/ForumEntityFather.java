/*
 * Base record for a list entry, mapped by xUtils with tid as the caller-assigned key. Besides tid,
 * vip is the only own field left without @Transient. Several getters repair values on read and
 * write the repaired value back into the field: level is raised to at least 1, views and tid fall
 * back to "0", and picList to a new empty list. Two static converters copy a fixed set of fields
 * between this class and ForumEntity. Each returns a fresh empty object for null input. Because
 * they read through those repairing getters, a conversion can also change the source object.
 */
package com.teldero.bean;

import android.text.TextUtils;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ForumEntityFather extends DBBaseEntity implements Serializable {

	public String getPicCount() {
		return picCount;
	}

	public void setPicCount(String picCount) {
		this.picCount = picCount;
	}

	/**
	 * Defaults to 1. getLevel also lifts any stored value of 0 or below back to 1.
	 */
	@Transient
	private int					level	= 1;

	@Transient
	private String				timeAgo;
	@Transient
	private String				authorHead;
	@Transient
	private String				author;
	@Transient
	private String				authorId;
	/**
	 * Public, and getForumFather assigns it directly instead of calling setNewsAbstract.
	 */
	@Transient
	public String				newsAbstract;
	@Transient
	private List<String>		picList;
	@Transient
	private boolean				readStatus;
	/**
	 * Package-private, so ForumEntity.setTitle can write it without calling this class's setter.
	 */
	@Transient
	String						title;

	@Id(column = "id")
	@NoAutoIncrement
	private String				tid;
	@Transient
	private String				replies;
	@Transient
	private Long				publishTime;
	@Transient
	private String				fid;
	@Transient
	private String				circleName;

	private String				vip;
	@Transient
	private String				picCount;

	@Transient
	private String				location;

	@Transient
	private String				views;

	/**
	 * For example, a stored -2 or 0 is rewritten to 1 on read, so the getter both returns and
	 * stores the floor.
	 */
	public int getLevel() {
		if (level <= 0) {
			level = 1;
		}
		return level;
	}

	public String getViews() {
		// A null or empty count becomes "0" in the field, so callers always get a non-empty value.
		if (TextUtils.isEmpty(views)) {
			views = "0";
		}
		return views;
	}

	public void setViews(String views) {
		this.views = views;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public Long getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(Long publishTime) {
		// Copies the publish time into inherited dbTime before storing it, so dbTime follows the
		// publish time whenever this setter is used.
		this.dbTime = publishTime;
		this.publishTime = publishTime;
	}

	public String getAuthorId() {
		return authorId;
	}

	public void setAuthorId(String authorId) {
		this.authorId = authorId;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getAuthorHead() {
		return authorHead;
	}

	public void setAuthorHead(String authorHead) {
		this.authorHead = authorHead;
	}

	public String getNewsAbstract() {

		return newsAbstract;
	}

	public List<String> getPicList() {
		// Creates and keeps an empty list on first read, so items added to the returned list are
		// seen by later reads.
		if (picList == null) {
			picList = new ArrayList<String>();

		}
		return picList;
	}

	public void setNewsAbstract(String newsAbstract) {
		this.newsAbstract = newsAbstract;
	}

	public void setPicList(List<String> picList) {
		this.picList = picList;
	}

	public boolean isReadStatus() {
		return readStatus;
	}

	public void setReadStatus(boolean readStatus) {
		this.readStatus = readStatus;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTid() {
		// Normalizes an empty key in place. A null tid reads as "0", and the field then holds "0"
		// as well.
		if (TextUtils.isEmpty(tid)) {
			tid = "0";
		}
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getReplies() {
		return replies;
	}

	public void setReplies(String replies) {
		this.replies = replies;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getTimeAgo() {
		return timeAgo;
	}

	public void setTimeAgo(String timeAgo) {
		this.timeAgo = timeAgo;
	}

	public String getFid() {
		return fid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public String getCircleName() {
		return circleName;
	}

	public void setCircleName(String circleName) {
		this.circleName = circleName;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	/**
	 * Copies the common fields into a new base instance. picList is passed by reference, so both
	 * objects share one list. publishTime, location, views, picCount, type and ForumEntity's ad
	 * and Spanned fields are not copied, and dbTime is left unset.
	 */
	public static ForumEntityFather getForumFather(ForumEntity forumEntity) {
		if (forumEntity == null) {
			return new ForumEntityFather();
		}
		ForumEntityFather forumEntityFather = new ForumEntityFather();
		forumEntityFather.setAuthor(forumEntity.getAuthor());
		forumEntityFather.setAuthorHead(forumEntity.getAuthorHead());
		forumEntityFather.setAuthorId(forumEntity.getAuthorId());
		forumEntityFather.setCircleName(forumEntity.getCircleName());
		forumEntityFather.setFid(forumEntity.getFid());
		// Reading through getLevel raises the source's level to at least 1 before copying, and
		// also changes the source.
		forumEntityFather.setLevel(forumEntity.getLevel());
		forumEntityFather.newsAbstract = forumEntity.getNewsAbstract();
		forumEntityFather.setPicList(forumEntity.getPicList());
		forumEntityFather.setReadStatus(forumEntity.isReadStatus());
		forumEntityFather.setReplies(forumEntity.getReplies());
		// getTid has already turned an empty tid into "0", so the copy gets "0" for an empty
		// source key.
		forumEntityFather.setTid(forumEntity.getTid() + "");
		forumEntityFather.setTimeAgo(forumEntity.getTimeAgo());
		forumEntityFather.setTitle(forumEntity.getTitle());
		forumEntityFather.setVip(forumEntity.getVip());
		return forumEntityFather;
	}

	/**
	 * Reverse conversion. Because the target is a ForumEntity, setTitle and setNewsAbstract run
	 * its overrides, which also build title1 and newsAbstract1 from the copied strings.
	 */
	public static ForumEntity getForum(ForumEntityFather forumEntity) {
		if (forumEntity == null) {
			return new ForumEntity();
		}
		ForumEntity forum = new ForumEntity();
		forum.setAuthor(forumEntity.getAuthor());
		forum.setAuthorHead(forumEntity.getAuthorHead());
		forum.setAuthorId(forumEntity.getAuthorId());
		forum.setCircleName(forumEntity.getCircleName());
		forum.setFid(forumEntity.getFid());
		forum.setLevel(forumEntity.getLevel());
		forum.setNewsAbstract(forumEntity.getNewsAbstract());
		forum.setPicList(forumEntity.getPicList());
		forum.setReadStatus(forumEntity.isReadStatus());
		forum.setReplies(forumEntity.getReplies());
		forum.setTid(forumEntity.getTid() + "");
		forum.setTimeAgo(forumEntity.getTimeAgo());
		forum.setTitle(forumEntity.getTitle());
		forum.setVip(forumEntity.getVip());
		return forum;
	}
}
