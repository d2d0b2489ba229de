/*
 * Holds profile fields for one user: id, nickname, avatar, level, rank and time strings, follow
 * status, blacklist flag, background image, vip, decoration url and two count strings. It has
 * plain accessors, with no defaults or checks. It is the payload of HomePageUserInfoBase, so its
 * bean property names come from these getter names.
 */
package com.teldero.bean;

public class HomePageUserInfo {

    /**
     * The getter getUser_id keeps the underscore, so the bean property is user_id, unlike the
     * camel-case names around it.
     */
    private String  user_id;
    private String  nickName;
    private String  avatar;
    /**
     * level and followStatus are ints and read as 0 when never set, while the String fields read
     * as null.
     */
    private int     level;
    private String  militaryRank;
    private String  militaryTime;
    private int     followStatus;
    private boolean isBlacklist;
    private String  backgroundImage;
    private String  vip;
    private String  currentDecorationUrl;

	/**
	 * followersCount and funsCount are Strings, so arithmetic or comparison on them first needs a
	 * null check and parsing.
	 */
	public String getFollowersCount() {
		return followersCount;
	}

	public void setFollowersCount(String followersCount) {
		this.followersCount = followersCount;
	}

	private String followersCount;

    public String getCurrentDecorationUrl() {
        return currentDecorationUrl;
    }

    public void setCurrentDecorationUrl(String currentDecorationUrl) {
        this.currentDecorationUrl = currentDecorationUrl;
    }

    public String getFunsCount() {
        return funsCount;
    }

    public void setFunsCount(String funsCount) {
        this.funsCount = funsCount;
    }

    private String  funsCount;//粉丝

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getMilitaryRank() {
        return militaryRank;
    }

    public void setMilitaryRank(String militaryRank) {
        this.militaryRank = militaryRank;
    }

    public String getMilitaryTime() {
        return militaryTime;
    }

    public void setMilitaryTime(String militaryTime) {
        this.militaryTime = militaryTime;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    /**
     * Named getIsBlacklist, so bean-based mapping sees a property called isBlacklist. A boolean
     * getter named isBlacklist() would expose it as blacklist instead.
     */
    public boolean getIsBlacklist() {
        return isBlacklist;
    }

    public void setIsBlacklist(boolean isBlacklist) {
        this.isBlacklist = isBlacklist;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

}
