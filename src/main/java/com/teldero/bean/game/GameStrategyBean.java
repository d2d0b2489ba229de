/*
 * Holds one strategy article as plain mutable fields, with the same names and types as
 * GameRaidersEntity. The two classes share no supertype. The ViewGame row holders accept only
 * GameRaidersEntity, so this bean cannot be passed to them directly, and its fields would have to
 * be copied across one by one. Nothing is validated or derived; each getter returns exactly what
 * its setter stored.
 */
package com.teldero.bean.game;

import java.util.List;

public class GameStrategyBean {
	private String gameId;

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	private String articleId;
	private String articleTitle;// 标题
	private String articleSummary;// 摘要
	/**
	 * The list is stored and returned by reference, so edits made through the getter's result
	 * change this bean.
	 */
	private List<String> articleThumb;
	private String articleType;
	private String uiType;
	private String picNum;
	private String categoryId;
	private String urlStatus;
	private String videoUrl;
	private String videoCurl;

	public String getArticleId() {
		return articleId;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}

	public String getArticleTitle() {
		return articleTitle;
	}

	public void setArticleTitle(String articleTitle) {
		this.articleTitle = articleTitle;
	}

	public String getArticleSummary() {
		return articleSummary;
	}

	public void setArticleSummary(String articleSummary) {
		this.articleSummary = articleSummary;
	}

	public List<String> getArticleThumb() {
		return articleThumb;
	}

	/**
	 * Keeps the caller's list itself, not a copy.
	 */
	public void setArticleThumb(List<String> articleThumb) {
		this.articleThumb = articleThumb;
	}

	public String getArticleType() {
		return articleType;
	}

	public void setArticleType(String articleType) {
		this.articleType = articleType;
	}

	public String getUiType() {
		return uiType;
	}

	public void setUiType(String uiType) {
		this.uiType = uiType;
	}

	public String getPicNum() {
		return picNum;
	}

	public void setPicNum(String picNum) {
		this.picNum = picNum;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getUrlStatus() {
		return urlStatus;
	}

	public void setUrlStatus(String urlStatus) {
		this.urlStatus = urlStatus;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getVideoCurl() {
		return videoCurl;
	}

	public void setVideoCurl(String videoCurl) {
		this.videoCurl = videoCurl;
	}

}
