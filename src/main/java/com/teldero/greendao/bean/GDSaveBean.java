package com.teldero.greendao.bean;

import com.teldero.bean.NewsEntity;

import java.util.List;

public class GDSaveBean {
    private Long gd_id;
    private String id;
    private String dbTag;
    private long dbTime;
    private String dbData;
    private String allType;
    private String tid;
    private String title;
    private String type;
    private String mark;
    private String source;
    private String source_url;
    private String summary;
    private String newsAbstract;
    private String newsCategory;
    private String newsCategoryId;
    private String newsAttribute;
    private int newsShowType;
    private String comment;
    private String commentNum;
    private String local;
    private String collectTime;
    private boolean collectStatus;
    private boolean likeStatus;
    private boolean interestedStatus;
    private boolean isLarge;
    private String publishTime;
    private String picListString;
    private String picOne;
    private String picTwo;
    private String picThr;
    private List<String> picList;
    private List<String> tagImgs;
    private List<String> imgurls;
    private String imgurl1;
    private String imgurl2;
    private String imgurl3;
    private String imgSum;
    private String albumSum;
    private String imageType;
    private String replies;
    private String author;
    private String authorHead;
    private String author_icon;
    private String author_rank;
    private String level;
    private String fid;
    private String forum_class;
    private String circleName;
    private String viewNum;
    private String extend_type;
    private String timeAgo;
    private NewsEntity.OtherDataBean otherData;
    private boolean delete;

    public GDSaveBean(Long gd_id, String id, String dbTag, long dbTime, String dbData, String allType) {
        this.gd_id = gd_id;
        this.id = id;
        this.dbTag = dbTag;
        this.dbTime = dbTime;
        this.dbData = dbData;
        this.allType = allType;
    }

    public GDSaveBean() {
    }

    public void setIsLarge(boolean isLarge) {
        this.isLarge = isLarge;
    }

    public Long getGd_id() {
        return gd_id;
    }

    public void setGd_id(Long gd_id) {
        this.gd_id = gd_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDbTag() {
        return dbTag;
    }

    public void setDbTag(String dbTag) {
        this.dbTag = dbTag;
    }

    public long getDbTime() {
        return dbTime;
    }

    public void setDbTime(long dbTime) {
        this.dbTime = dbTime;
    }

    public String getDbData() {
        return dbData;
    }

    public void setDbData(String dbData) {
        this.dbData = dbData;
    }

    public String getAllType() {
        return allType;
    }

    public void setAllType(String allType) {
        this.allType = allType;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getSource() {
        return source;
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

    public String getNewsAbstract() {
        return newsAbstract;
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

    public String getNewsAttribute() {
        return newsAttribute;
    }

    public void setNewsAttribute(String newsAttribute) {
        this.newsAttribute = newsAttribute;
    }

    public int getNewsShowType() {
        return newsShowType;
    }

    public void setNewsShowType(int newsShowType) {
        this.newsShowType = newsShowType;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public String getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(String collectTime) {
        this.collectTime = collectTime;
    }

    public boolean getCollectStatus() {
        return collectStatus;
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

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setPicListString(String picListString) {
        this.picListString = picListString;
    }

    public String getPicOne() {
        return picOne;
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

    public List<String> getPicList() {
        return picList;
    }

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }

    public List<String> getTagImgs() {
        return tagImgs;
    }

    public void setTagImgs(List<String> tagImgs) {
        this.tagImgs = tagImgs;
    }

    public List<String> getImgurls() {
        return imgurls;
    }

    public void setImgurls(List<String> imgurls) {
        this.imgurls = imgurls;
    }

    public String getImgurl1() {
        return imgurl1;
    }

    public void setImgurl1(String imgurl1) {
        this.imgurl1 = imgurl1;
    }

    public String getImgurl2() {
        return imgurl2;
    }

    public void setImgurl2(String imgurl2) {
        this.imgurl2 = imgurl2;
    }

    public String getImgurl3() {
        return imgurl3;
    }

    public void setImgurl3(String imgurl3) {
        this.imgurl3 = imgurl3;
    }

    public String getImgSum() {
        return imgSum;
    }

    public void setImgSum(String imgSum) {
        this.imgSum = imgSum;
    }

    public String getAlbumSum() {
        return albumSum;
    }

    public void setAlbumSum(String albumSum) {
        this.albumSum = albumSum;
    }

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public String getReplies() {
        return replies;
    }

    public void setReplies(String replies) {
        this.replies = replies;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthorHead() {
        return authorHead;
    }

    public void setAuthorHead(String authorHead) {
        this.authorHead = authorHead;
    }

    public String getAuthor_icon() {
        return author_icon;
    }

    public void setAuthor_icon(String author_icon) {
        this.author_icon = author_icon;
    }

    public String getAuthor_rank() {
        return author_rank;
    }

    public void setAuthor_rank(String author_rank) {
        this.author_rank = author_rank;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getForum_class() {
        return forum_class;
    }

    public void setForum_class(String forum_class) {
        this.forum_class = forum_class;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public String getViewNum() {
        return viewNum;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }

    public String getExtend_type() {
        return extend_type;
    }

    public void setExtend_type(String extend_type) {
        this.extend_type = extend_type;
    }

    public String getTimeAgo() {
        return timeAgo;
    }

    public void setTimeAgo(String timeAgo) {
        this.timeAgo = timeAgo;
    }

    public NewsEntity.OtherDataBean getOtherData() {
        return otherData;
    }

    public void setOtherData(NewsEntity.OtherDataBean otherData) {
        this.otherData = otherData;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}
