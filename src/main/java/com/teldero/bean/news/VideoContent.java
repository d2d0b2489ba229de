/*
 * Holds one video article, with its counts, flags, related videos and ads, on top of the fields of
 * ShareBean. Most getters and setters read and write the fields directly. getPraiseNum and
 * getCommentNum replace a null or empty value with "0" and store it. getIsCollect and getIsPraise
 * turn a string flag into a boolean that is true only for "1". All counts stay strings and are
 * never parsed here.
 */
package com.teldero.bean.news;

import android.text.TextUtils;

import com.teldero.bean.NewsEntity;
import com.teldero.bean.ShareBean;
import com.teldero.bean.ad.NativeAd;

import java.util.List;

public class VideoContent extends ShareBean {
	private String articleType;
	private String displayComment;
	private String videoUrl;
	private String videoContent;
	/**
	 * String flag, read as a boolean through getIsCollect.
	 */
	private String isCollect;
	/**
	 * String flag, read as a boolean through getIsPraise.
	 */
	private String isPraise;
	private String articleTitle;
	private String clickNum;
	private String shareNum;
	private String praiseNum;
	private String commentNum;
	private String playTime;
	private String playCount;
	private String videoCurl;
	/**
	 * May be null; no getter here swaps null for an empty list.
	 */
	private List<NewsEntity>  relatedVideo;
	private List<NativeAd>  adList;
	private String authorRankName;
	private String authorRankIcon;
	private String status;
	private String urlStatus;
	private String vip;
	private String cateId;
	private String updateNotice;//更新提醒

	private String articleTime;
	
	private String	setNotice;	//是否设置了更新提醒
	private String	period;	//连载期数
	private String plotImg;

	/**
	 * Writes "0" back into the field, so after the first call the stored value is no longer empty;
	 * a later setPraiseNum can still make it null again.
	 */
	public String getPraiseNum() {
		if(TextUtils.isEmpty(praiseNum)){
			praiseNum = "0";
		}
		return praiseNum;
	}

	public void setPraiseNum(String praiseNum) {
		this.praiseNum = praiseNum;
	}

	/**
	 * Unlike the praise and comment counts, this returns null or an empty string exactly as
	 * stored.
	 */
	public String getShareNum() {
		return shareNum;
	}

	public void setShareNum(String shareNum) {
		this.shareNum = shareNum;
	}

	/**
	 * Same rule as getPraiseNum: a null or empty count becomes "0" and is stored.
	 */
	public String getCommentNum() {
		if(TextUtils.isEmpty(commentNum)){
			commentNum = "0";
		}
		return commentNum;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

	/**
	 * 发布时间
	 */
	public String getArticleTime() {
		return articleTime;
	}

	/**
	 * 发布时间
	 */
	public void setArticleTime(String articleTime) {
		this.articleTime = articleTime;
	}

	public String getArticleType() {
		return articleType;
	}

	public void setArticleType(String articleType) {
		this.articleType = articleType;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getVideoContent() {
		return videoContent;
	}

	public void setVideoContent(String videoContent) {
		this.videoContent = videoContent;
	}

	public String getDisplayComment() {
		return displayComment;
	}

	public void setDisplayComment(String displayComment) {
		this.displayComment = displayComment;
	}

	/**
	 * Any value other than exactly "1", including null, "true" or " 1", gives false.
	 */
	public boolean getIsCollect() {
		if("1".equals(isCollect)){
			return true;
		}
		return false;
	}

	public void setIsCollect(String isCollect) {
		this.isCollect = isCollect;
	}

	/**
	 * Same rule as getIsCollect: only the exact string "1" gives true.
	 */
	public boolean getIsPraise() {
		if("1".equals(isPraise)){
			return true;
		}
		return false;
	}

	public void setIsPraise(String isPraise) {
		this.isPraise = isPraise;
	}

	public String getArticleTitle() {
		return articleTitle;
	}

	public void setArticleTitle(String articleTitle) {
		this.articleTitle = articleTitle;
	}

	public String getPlayTime() {
		return playTime;
	}

	public void setPlayTime(String playTime) {
		this.playTime = playTime;
	}

	public String getPlayCount() {
		return playCount;
	}

	public void setPlayCount(String playCount) {
		this.playCount = playCount;
	}

	public List<NewsEntity> getRelatedVideo() {
		return relatedVideo;
	}

	public void setRelatedVideo(List<NewsEntity> relatedVideo) {
		this.relatedVideo = relatedVideo;
	}

	public List<NativeAd> getAdList() {
		return adList;
	}

	public void setAdList(List<NativeAd> adList) {
		this.adList = adList;
	}

	public String getAuthorRankName() {
		return authorRankName;
	}

	public void setAuthorRankName(String authorRankName) {
		this.authorRankName = authorRankName;
	}

	public String getAuthorRankIcon() {
		return authorRankIcon;
	}

	public void setAuthorRankIcon(String authorRankIcon) {
		this.authorRankIcon = authorRankIcon;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getVideoCurl() {
		return videoCurl;
	}

	public void setVideoCurl(String videoCurl) {
		this.videoCurl = videoCurl;
	}

	public String getUrlStatus() {
		return urlStatus;
	}

	public void setUrlStatus(String urlStatus) {
		this.urlStatus = urlStatus;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getCateId() {
		return cateId;
	}

	public void setCateId(String cateId) {
		this.cateId = cateId;
	}

	public String getUpdateNotice() {
		return updateNotice;
	}

	public void setUpdateNotice(String updateNotice) {
		this.updateNotice = updateNotice;
	}

	/**
	 * Returned as the raw string, without the "1" check that getIsCollect and getIsPraise apply.
	 */
	public String getSetNotice() {
		return setNotice;
	}

	public void setSetNotice(String setNotice) {
		this.setNotice = setNotice;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	/**
	 * Returned as stored, with no "0" default.
	 */
	public String getClickNum() {
		return clickNum;
	}

	public void setClickNum(String clickNum) {
		this.clickNum = clickNum;
	}

	public String getPlotImg() {
		return plotImg;
	}

	public void setPlotImg(String plotImg) {
		this.plotImg = plotImg;
	}

}
