/*
 * Holds the detail of one game guide article on top of ShareBean's sharing data: the article text
 * and media, the related app's download details, its counters, the reader's like and collect
 * state, and lists of related guides, games and report entries. Values are plain strings set one
 * by one through setters and mostly read back unchanged. A few getters shape their result: the
 * download count falls back to "0", the collect flag is read from the string "1", and install
 * state is asked of the device on each call from the stored package name.
 */
package com.teldero.bean.game;

import android.text.TextUtils;

import com.teldero.app.AppApplication;
import com.teldero.bean.ReportList;
import com.teldero.bean.ShareBean;
import com.teldero.utils.AppUtils;

import java.util.List;

/**
 * Detail payload for a game guide article, extending the shared share bean with app download info,
 * counters and related lists.
 */
public class GameRaidersContent extends ShareBean {
	/**
	 * Identifier of the game the article belongs to, kept as a string with no check on its
	 * content.
	 */
	private String gameId;
	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	/**
	 * Reads the like flag; the matching setter is setLike, so the getter and setter names differ.
	 */
	public boolean getLikeOrDisLike() {
		// Reads the like field declared further down; Java lets a method use a field declared
		// later in the class, and the value is false until setLike is called.
		return like;
	}

	public void setLike(boolean like) {
		this.like = like;
	}

	/**
	 * Kept exactly as set; no getter here checks or reshapes the address.
	 */
	private String downloadUrl;
	
	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	/**
	 * The size arrives as a preformatted string, so any unit or rounding comes with the value from
	 * whoever sets it.
	 */
	private String appSize;
	private String appName;
	private String downloadNum;
	private boolean like;
	private String packageName;
	private String appIcon;
	private String videoCurl;
	private String videoUrl;
	private String plotImg;
	private String articleContent;
	/**
	 * These counters, like shareNum below, are strings whose getters return null when unset,
	 * unlike getDownloadNum, so callers parsing them as numbers must handle null and non-numeric
	 * text.
	 */
	private String commentNum;
	private String praiseNum;
	private String dislikeNum;
	private String publishTime;
	/**
	 * Stored as text rather than a boolean so the setter takes the raw marker; getIsCollect turns
	 * it into a boolean when read.
	 */
	private String isCollect;
	private String authorRankIcon;
	private String authorRankName;
	/**
	 * status and vip are opaque strings; nothing in this class interprets their values.
	 */
	private String status;
	private String shareNum;

	private String vip;
	private String informTitle;
	private String informContent;
	private String slogan;

	/**
	 * Unlike most members, this getter sits apart from its setter, which follows getPackageName
	 * further down.
	 */
	public String getAppIcon() {
		return appIcon;

	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppSize() {
		return appSize;
	}

	public void setAppSize(String appSize) {
		this.appSize = appSize;
	}

	private String articleTitle;
	private String articleType;
	
	public String getArticleTitle() {
		return articleTitle;
	}

	public void setArticleTitle(String articleTitle) {
		this.articleTitle = articleTitle;
	}

	public String getArticleType() {
		return articleType;
	}

	public void setArticleType(String articleType) {
		this.articleType = articleType;
	}

	/**
	 * An empty or null download count is shown as "0", so callers never get null here.
	 */
	public String getDownloadNum() {
		return TextUtils.isEmpty(downloadNum)?"0":downloadNum;
	}

	public void setDownloadNum(String downloadNum) {
		this.downloadNum = downloadNum;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setAppIcon(String appIcon) {
		this.appIcon = appIcon;
	}

	public String getVideoCurl() {
		return videoCurl;
	}

	public void setVideoCurl(String videoCurl) {
		this.videoCurl = videoCurl;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getPlotImg() {
		return plotImg;
	}

	public void setPlotImg(String plotImg) {
		this.plotImg = plotImg;
	}

	public String getArticleContent() {
		return articleContent;
	}

	public void setArticleContent(String articleContent) {
		this.articleContent = articleContent;
	}

	public String getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

	public String getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(String praiseNum) {
		this.praiseNum = praiseNum;
	}

	public String getDislikeNum() {
		return dislikeNum;
	}

	public void setDislikeNum(String dislikeNum) {
		this.dislikeNum = dislikeNum;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	/**
	 * Only the exact string "1" means collected; null, "0" or any other value gives false.
	 */
	public boolean getIsCollect() {
		// For example " 1" with a space, or "true", both give false, since equals compares the
		// whole string exactly and is case-sensitive.
		if ("1".equals(isCollect)) {
			return true;
		}
		return false;
	}

	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}

	public String getAuthorRankIcon() {
		return authorRankIcon;
	}

	public void setAuthorRankIcon(String authorRankIcon) {
		this.authorRankIcon = authorRankIcon;
	}

	public String getAuthorRankName() {
		return authorRankName;
	}

	public void setAuthorRankName(String authorRankName) {
		this.authorRankName = authorRankName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getShareNum() {
		return shareNum;
	}

	public void setShareNum(String shareNum) {
		this.shareNum = shareNum;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getInformTitle() {
		return informTitle;
	}

	public void setInformTitle(String informTitle) {
		this.informTitle = informTitle;
	}

	public String getInformContent() {
		return informContent;
	}

	public void setInformContent(String informContent) {
		this.informContent = informContent;
	}
	public String getSlogan() {
		return slogan;
	}

	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}

	/**
	 * Related guide entries, read as GameRaidersEntity items; may be null if the response omits
	 * them.
	 */
	private List<GameRaidersEntity> aboutList;

	/**
	 * Returns the stored list itself, not a copy, so changes made through the result alter this
	 * bean's list.
	 */
	public List<GameRaidersEntity> getAboutList() {
		return aboutList;
	}

	public void setAboutList(List<GameRaidersEntity> aboutList) {
		this.aboutList = aboutList;
	}

	/**
	 * Package-private, unlike the other fields.
	 */
	List<GameRelated> relatedGame;
	private List<ReportList> report;
	
	/**
	 * As with aboutList, the stored reference is handed out directly, and null comes back when
	 * nothing was set.
	 */
	public List<GameRelated> getRelatedGame() {
		return relatedGame;
	}

	public void setRelatedGame(List<GameRelated> relatedGame) {
		this.relatedGame = relatedGame;
	}

	public List<ReportList> getReport() {
		return report;
	}

	public void setReport(List<ReportList> report) {
		this.report = report;
	}
	
	/**
	 * The isInstall string is stored but never read; install state comes from isinstall() instead.
	 */
	private String isInstall;

	/**
	 * Install state is checked live against the device on every call, using packageName; it is not
	 * cached.
	 */
	public boolean isinstall() {
		// packageName is read at call time, so the result follows whatever value is stored when
		// the call is made, before or after setPackageName; the context passed is the one returned
		// by AppApplication.getApp().
		return AppUtils.isAppInstall(AppApplication.getApp(),packageName);
	}
	
	

}
