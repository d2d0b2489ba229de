/*
 * Carries a sign-in result as plain fields: reward counts, share settings, and level and upgrade
 * data. Every value except isShare is a String, so amounts such as gold or score arrive as text
 * and callers must parse them; a value that is never set stays null.
 */
package com.teldero.bean;

public class SignInfo {

	private String encourageVideoGold;// 激励视频金币个数
	/**
	 * Held as an int flag, unlike its String neighbours, so it reads 0 when never set.
	 */
	private int isShare;// 是否转发
	private String title;// 转发标题
	private String shareAbstract;
	private String shareUrl;
	private String shareImg;
	private String buttonImg;
	private String buttonText;
	/**
	 * gold_count and gold are separate fields with no link in this class; setting one leaves the
	 * other unchanged.
	 */
	private String gold_count;//金币个数
	private String score_count;//积分个数
	/**
	 * score and nextDays_score are independent strings; nothing here derives one from the other or
	 * from keepDays.
	 */
	private String score;
	private String nextDays_score;
	private String keepDays;
	/**
	 * Stored exactly as given, with no parsing or format check.
	 */
	private String nowTime;
	private String is_upgrade;
	private String level;
	private String gold;
	
	
	
	public String getEncourageVideoGold() {
		return encourageVideoGold;
	}
	public void setEncourageVideoGold(String encourageVideoGold) {
		this.encourageVideoGold = encourageVideoGold;
	}
	public int getIsShare() {
		return isShare;
	}
	public void setIsShare(int isShare) {
		this.isShare = isShare;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getShareAbstract() {
		return shareAbstract;
	}
	public void setShareAbstract(String shareAbstract) {
		this.shareAbstract = shareAbstract;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	public String getShareImg() {
		return shareImg;
	}
	public void setShareImg(String shareImg) {
		this.shareImg = shareImg;
	}
	public String getButtonImg() {
		return buttonImg;
	}
	public void setButtonImg(String buttonImg) {
		this.buttonImg = buttonImg;
	}
	public String getButtonText() {
		return buttonText;
	}
	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}
	public String getGold_count() {
		return gold_count;
	}
	public void setGold_count(String gold_count) {
		this.gold_count = gold_count;
	}
	public String getScore_count() {
		return score_count;
	}
	public void setScore_count(String score_count) {
		this.score_count = score_count;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getNextDays_score() {
		return nextDays_score;
	}
	public void setNextDays_score(String nextDays_score) {
		this.nextDays_score = nextDays_score;
	}
	public String getKeepDays() {
		return keepDays;
	}
	public void setKeepDays(String keepDays) {
		this.keepDays = keepDays;
	}
	public String getNowTime() {
		return nowTime;
	}
	public void setNowTime(String nowTime) {
		this.nowTime = nowTime;
	}
	public String getIs_upgrade() {
		return is_upgrade;
	}
	public void setIs_upgrade(String is_upgrade) {
		this.is_upgrade = is_upgrade;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getGold() {
		return gold;
	}
	public void setGold(String gold) {
		this.gold = gold;
	}
	
	
}
