package com.teldero.bean;

import android.view.View;

import java.io.Serializable;

public class ShareBean implements Serializable {
    private String articleId;
    private String title;
    private String tag;
    private String shareAbstract;
    private String shareImg;
    private String shareUrl;
    private String shareUrl_share;
    private String shareUrl_wx;
    private boolean sign;
    private transient View pictureView;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getShareAbstract() {
        return shareAbstract;
    }

    public void setShareAbstract(String shareAbstract) {
        this.shareAbstract = shareAbstract;
    }

    public String getShareImg() {
        return shareImg;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareUrl_share() {
        return shareUrl_share;
    }

    public void setShareUrl_share(String shareUrl_share) {
        this.shareUrl_share = shareUrl_share;
    }

    public String getShareUrl_wx() {
        return shareUrl_wx;
    }

    public void setShareUrl_wx(String shareUrl_wx) {
        this.shareUrl_wx = shareUrl_wx;
    }

    public boolean isSign() {
        return sign;
    }

    public void setSign(boolean sign) {
        this.sign = sign;
    }

    public View getPictureView() {
        return pictureView;
    }

    public void setPictureView(View pictureView) {
        this.pictureView = pictureView;
    }
}
