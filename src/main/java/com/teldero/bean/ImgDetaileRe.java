package com.teldero.bean;

public class ImgDetaileRe {
    private String id;
    private String title;
    private String imgUrl;
    private int adType;
    private String adShowType;
    private AdPalceId adPalceId;
    private long ad_tag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setAdShowType(String adShowType) {
        this.adShowType = adShowType;
    }

    public void setAdPalceId(AdPalceId adPalceId) {
        this.adPalceId = adPalceId;
    }

    public void setAd_tag(long ad_tag) {
        this.ad_tag = ad_tag;
    }

    public String getAdShowType() {
        return adShowType;
    }

    public AdPalceId getAdPalceId() {
        return adPalceId;
    }

    public long getAd_tag() {
        return ad_tag;
    }
}
