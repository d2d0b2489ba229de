/*
 * Serializable ad record made only of private fields with matching getters and setters; nothing is
 * computed, so each value comes back exactly as it was last set. Its fields match the first
 * twenty-two fields of NativeAd by name and type. The two classes share no supertype, so moving
 * data between them means copying field by field.
 */
package com.teldero.bean.ad;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it, and instances serialized before the change then fail to
 * deserialize.
 */
@SuppressWarnings("serial")
public class GameNativeAd implements Serializable {
    private int adPosition;
    private String adId;
    private String style;
    private String adType;
    private String serialId;
    /**
     * Stored as a long; code that copies it into an int must narrow it explicitly.
     */
    private long adTag;
    /**
     * The getter hands back this same array, so a caller that edits its elements also changes this
     * object.
     */
    private String[] thumbList;
    private String title;
    private String summary;
    private String typeDesc;
    private String jumpUrl;
    /**
     * Kept as a String; no date parsing happens in this class.
     */
    private String publishTime;
    private String mark;
    private String appIcon;
    /**
     * The accessors below are spelled with a lowercase p after get and set, so callers must use
     * getpromoteUrl and setpromoteUrl exactly.
     */
    private String promoteUrl;//游戏简介点击跳转
    private String name;
    private String iconUrl;
    private String downloadUrl;
    private String packageName;
    private String msg;
    /**
     * Size kept as text, not a number; nothing here parses it.
     */
    private String apkSize;
    /**
     * Primitive int, so an entry that never sets it reads as 0, the same as an explicit 0.
     */
    private int adKey;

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

}
