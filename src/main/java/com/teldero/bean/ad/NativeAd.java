/*
 * Serializable ad record of the kind held in AdConfig's lists. It repeats the twenty-two fields of
 * GameNativeAd and adds eight more, from sougou_pid through path. Apart from toString, each method
 * is a plain getter or setter that stores or returns the field as is, so lists and arrays are
 * shared with the caller, not copied. toString prints only the first twenty-two fields.
 */
package com.teldero.bean.ad;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * Without a declared serialVersionUID, any change to the field set changes the derived one and
 * breaks reading instances serialized earlier.
 */
@SuppressWarnings("serial")
public class NativeAd implements Serializable {
	/**
	 * The int fields and the long adTag default to 0 when unset, while every object field defaults
	 * to null.
	 */
	private int adPosition;
	private String adId;
	private String style;
	private String adType;
	private String serialId;
	private long adTag;
	/**
	 * Returned by reference; edits made to the array show up in this object.
	 */
	private String[] thumbList;
	private String title;
	private String summary;
	private String typeDesc;
	private String jumpUrl;
	private String publishTime;
	private String mark;
	private String appIcon;
	private String promoteUrl;//游戏简介点击跳转
	private String name;
	private String iconUrl;
	private String downloadUrl;
	private String packageName;
	private String msg;
	private String apkSize;
	private int adKey;
	/**
	 * The name keeps its underscore, so the accessors are getSougou_pid and setSougou_pid.
	 */
	private String sougou_pid;
	private int recommendControl;//猜你喜欢
	private int commentControl;//相关推荐
	private String articleId;//文章id
	/**
	 * A List stored apart from the thumbList array; neither accessor fills one from the other, so
	 * both, one or neither may be set.
	 */
	private List<String> thumbIconList;
	//安装状态字段
	private String appId;
	private String  userName;
	private String path;
	public String getSougou_pid() {
		return sougou_pid;
	}

	public void setSougou_pid(String sougou_pid) {
		this.sougou_pid = sougou_pid;
	}

	public int getRecommendControl() {
		return recommendControl;
	}

	public void setRecommendControl(int recommendControl) {
		this.recommendControl = recommendControl;
	}

	public int getCommentControl() {
		return commentControl;
	}

	public void setCommentControl(int commentControl) {
		this.commentControl = commentControl;
	}


	public String getArticleId() {
		return articleId;
	}

	public void setArticleId(String articleId) {
		this.articleId = articleId;
	}


	public List<String> getThumbIconList() {
		return thumbIconList;
	}

	public void setThumbIconList(List<String> thumbIconList) {
		this.thumbIconList = thumbIconList;
	}


	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
	/**
	 * Spelled with a lowercase p, so callers must use getpromoteUrl and setpromoteUrl exactly.
	 */
	public String getpromoteUrl() {
		return promoteUrl;
	}
	public void setpromoteUrl(String promoteUrl) {
		this.promoteUrl = promoteUrl;
	}
	public int getAdPosition() {
		return adPosition;
	}

	public void setAdPosition(int adPosition) {
		this.adPosition = adPosition;
	}

	public String getAdId() {
		return adId;
	}

	public void setAdId(String adId) {
		this.adId = adId;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getAdType() {
		return adType;
	}

	public void setAdType(String adType) {
		this.adType = adType;
	}

	public String getSerialId() {
		return serialId;
	}

	public void setSerialId(String serialId) {
		this.serialId = serialId;
	}

	public long getAdTag() {
		return adTag;
	}

	public void setAdTag(long adTag) {
		this.adTag = adTag;
	}

	public String[] getThumbList() {
		return thumbList;
	}

	public void setThumbList(String[] thumbList) {
		this.thumbList = thumbList;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getTypeDesc() {
		return typeDesc;
	}

	public void setTypeDesc(String typeDesc) {
		this.typeDesc = typeDesc;
	}

	public String getJumpUrl() {
		return jumpUrl;
	}

	public void setJumpUrl(String jumpUrl) {
		this.jumpUrl = jumpUrl;
	}


	public int getAdKey() {
		return adKey;
	}

	public void setAdKey(int adKey) {
		this.adKey = adKey;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(String appIcon) {
		this.appIcon = appIcon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getApkSize() {
		return apkSize;
	}

	public void setApkSize(String apkSize) {
		this.apkSize = apkSize;
	}

	@Override
	public String toString() {
		// Each String field is wrapped in single quotes, and a null one prints as 'null'. Numbers
		// print bare, and thumbList goes through Arrays.toString, so a null array prints null and
		// an array of a and b prints [a, b]. For example, with adPosition 2, adId x and nothing
		// else set, the text starts NativeAd{adPosition=2, adId='x', style='null', and ends
		// adKey=0}. The eight fields from sougou_pid on never appear.
		return "NativeAd{" +
				"adPosition=" + adPosition +
				", adId='" + adId + '\'' +
				", style='" + style + '\'' +
				", adType='" + adType + '\'' +
				", serialId='" + serialId + '\'' +
				", adTag=" + adTag +
				", thumbList=" + Arrays.toString(thumbList) +
				", title='" + title + '\'' +
				", summary='" + summary + '\'' +
				", typeDesc='" + typeDesc + '\'' +
				", jumpUrl='" + jumpUrl + '\'' +
				", publishTime='" + publishTime + '\'' +
				", mark='" + mark + '\'' +
				", appIcon='" + appIcon + '\'' +
				", promoteUrl='" + promoteUrl + '\'' +
				", name='" + name + '\'' +
				", iconUrl='" + iconUrl + '\'' +
				", downloadUrl='" + downloadUrl + '\'' +
				", packageName='" + packageName + '\'' +
				", msg='" + msg + '\'' +
				", apkSize='" + apkSize + '\'' +
				", adKey=" + adKey +
				'}';
	}
}
