package com.teldero.bean;

public class SaveBean {
    private String id;
    private String tid;
    private String title;
    private String type;
    private String allType;
    private String mark;
    private String source;
    private String source_url;
    private String summary;
    private String newsAbstract;
    private String newsCategory;
    private String newsCategoryId;
    private String comment;
    private String commentNum;
    private String local;
    private String collectTime;
    private boolean collectStatus;
    private boolean likeStatus;
    private boolean interestedStatus;
    private boolean isLarge;
    private String picListString;
    private String picOne;
    private String picTwo;
    private String picThr;
    private String imgurl1;
    private String imgurl2;
    private String imgurl3;
    private String imgSum;
    private String imageType;
    private String replies;
    private String author;
    private String author_icon;
    private String author_rank;
    private String forum_class;
    private String viewNum;
    private String extend_type;

    public void setIsLarge(boolean isLarge) {
        this.isLarge = isLarge;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAllType(String allType) {
        this.allType = allType;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSource_url(String source_url) {
        this.source_url = source_url;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setNewsAbstract(String newsAbstract) {
        this.newsAbstract = newsAbstract;
    }

    public void setNewsCategory(String newsCategory) {
        this.newsCategory = newsCategory;
    }

    public void setNewsCategoryId(String newsCategoryId) {
        this.newsCategoryId = newsCategoryId;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public void setCollectTime(String collectTime) {
        this.collectTime = collectTime;
    }

    public void setCollectStatus(boolean collectStatus) {
        this.collectStatus = collectStatus;
    }

    public void setLikeStatus(boolean likeStatus) {
        this.likeStatus = likeStatus;
    }

    public void setInterestedStatus(boolean interestedStatus) {
        this.interestedStatus = interestedStatus;
    }

    public void setPicListString(String picListString) {
        this.picListString = picListString;
    }

    public void setPicOne(String picOne) {
        this.picOne = picOne;
    }

    public void setPicTwo(String picTwo) {
        this.picTwo = picTwo;
    }

    public void setPicThr(String picThr) {
        this.picThr = picThr;
    }

    public void setImgurl1(String imgurl1) {
        this.imgurl1 = imgurl1;
    }

    public void setImgurl2(String imgurl2) {
        this.imgurl2 = imgurl2;
    }

    public void setImgurl3(String imgurl3) {
        this.imgurl3 = imgurl3;
    }

    public void setImgSum(String imgSum) {
        this.imgSum = imgSum;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public void setReplies(String replies) {
        this.replies = replies;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAuthor_icon(String author_icon) {
        this.author_icon = author_icon;
    }

    public void setAuthor_rank(String author_rank) {
        this.author_rank = author_rank;
    }

    public void setForum_class(String forum_class) {
        this.forum_class = forum_class;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }

    public void setExtend_type(String extend_type) {
        this.extend_type = extend_type;
    }
}
