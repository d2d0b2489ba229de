package com.teldero.bean;

import com.teldero.bean.ad.NativeAd;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewsEntity implements Serializable {
    private int id;
    private String title;
    private String author;
    private String authorId;
    private String newsAbstract;
    private String summary;
    private String source;
    private String source_url;
    private String newsCategory;
    private int newsCategoryId;
    private String newsContent;
    private String newsAttribute;
    private String comment;
    private String commentNum;
    private String viewNum;
    private String praise_count;
    private String publishTime;
    private String timeAgo;
    private String timestamp;
    private String local;
    private String extend_type;
    private String extend_url;
    private String channel_id;
    private String channel_name;
    private int type;
    private int mark;
    private int pic_type;
    private int showType;
    private int clickType;
    private int newsShowType;
    private int oldShowType;
    private int newsSize;
    private boolean isLarge;
    private boolean collectStatus;
    private boolean likeStatus;
    private boolean interestedStatus;
    private boolean readStatus;
    private boolean topic;
    private boolean guideSoft;
    private boolean adDisplay;
    private boolean canChangeType;
    private String picOne;
    private String picTwo;
    private String picThr;
    private String picListString;
    private List<String> picList;
    private List<String> tagImgs;
    private List<String> tag_imgs;
    private String vipMark;
    private String videoUrl;
    private String urlStatus;
    private String thumb;
    private String topTitle;
    private String jian_dan_gold;
    private String jian_dan_msg;
    private String gameName;
    private String app_url;
    private String apkSize;
    private String packageName;
    private GameList gameList;
    private List<GameList> gameArray;
    private List<RecommendBean> arcList;
    private OtherDataBean otherData;
    private int adType;
    private String adShowType;
    private long ad_tag;
    private AdPalceId adPalceId;
    private NativeAd nativeAd;

    public boolean getIsLarge() {
        return isLarge;
    }

    public void setIsLarge(boolean isLarge) {
        this.isLarge = isLarge;
    }

    public void setLarge(boolean isLarge) {
        this.isLarge = isLarge;
    }

    /** Never null: a missing otherData is created empty and kept, so callers can set its url directly. */
    public OtherDataBean getOtherData() {
        if (otherData == null) {
            otherData = new OtherDataBean();
        }
        return otherData;
    }

    public String getIdStr() {
        return String.valueOf(id);
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = String.valueOf(commentNum);
    }

    /** Adds one picture url to picList, creating the list on first use. */
    public void addPic(String pic) {
        if (picList == null) {
            picList = new ArrayList<String>();
        }
        picList.add(pic);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getNewsAbstract() {
        return newsAbstract;
    }

    public void setNewsAbstract(String newsAbstract) {
        this.newsAbstract = newsAbstract;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource_url() {
        return source_url;
    }

    public void setSource_url(String source_url) {
        this.source_url = source_url;
    }

    public String getNewsCategory() {
        return newsCategory;
    }

    public void setNewsCategory(String newsCategory) {
        this.newsCategory = newsCategory;
    }

    public int getNewsCategoryId() {
        return newsCategoryId;
    }

    public void setNewsCategoryId(int newsCategoryId) {
        this.newsCategoryId = newsCategoryId;
    }

    public String getNewsContent() {
        return newsContent;
    }

    public void setNewsContent(String newsContent) {
        this.newsContent = newsContent;
    }

    public String getNewsAttribute() {
        return newsAttribute;
    }

    public void setNewsAttribute(String newsAttribute) {
        this.newsAttribute = newsAttribute;
    }

    public String getComment() {
        return comment;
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

    public String getViewNum() {
        return viewNum;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }

    public String getPraise_count() {
        return praise_count;
    }

    public void setPraise_count(String praise_count) {
        this.praise_count = praise_count;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getTimeAgo() {
        return timeAgo;
    }

    public void setTimeAgo(String timeAgo) {
        this.timeAgo = timeAgo;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }

    public String getExtend_type() {
        return extend_type;
    }

    public void setExtend_type(String extend_type) {
        this.extend_type = extend_type;
    }

    public String getExtend_url() {
        return extend_url;
    }

    public void setExtend_url(String extend_url) {
        this.extend_url = extend_url;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public int getPic_type() {
        return pic_type;
    }

    public void setPic_type(int pic_type) {
        this.pic_type = pic_type;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getClickType() {
        return clickType;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public int getNewsShowType() {
        return newsShowType;
    }

    public void setNewsShowType(int newsShowType) {
        this.newsShowType = newsShowType;
    }

    public int getOldShowType() {
        return oldShowType;
    }

    public void setOldShowType(int oldShowType) {
        this.oldShowType = oldShowType;
    }

    public int getNewsSize() {
        return newsSize;
    }

    public void setNewsSize(int newsSize) {
        this.newsSize = newsSize;
    }

    public boolean getCollectStatus() {
        return collectStatus;
    }

    public void setCollectStatus(boolean collectStatus) {
        this.collectStatus = collectStatus;
    }

    public boolean getLikeStatus() {
        return likeStatus;
    }

    public void setLikeStatus(boolean likeStatus) {
        this.likeStatus = likeStatus;
    }

    public boolean getInterestedStatus() {
        return interestedStatus;
    }

    public void setInterestedStatus(boolean interestedStatus) {
        this.interestedStatus = interestedStatus;
    }

    public boolean isReadStatus() {
        return readStatus;
    }

    public void setReadStatus(boolean readStatus) {
        this.readStatus = readStatus;
    }

    public boolean isTopic() {
        return topic;
    }

    public void setTopic(boolean topic) {
        this.topic = topic;
    }

    public boolean isGuideSoft() {
        return guideSoft;
    }

    public void setGuideSoft(boolean guideSoft) {
        this.guideSoft = guideSoft;
    }

    public boolean isAdDisplay() {
        return adDisplay;
    }

    public void setAdDisplay(boolean adDisplay) {
        this.adDisplay = adDisplay;
    }

    public boolean isCanChangeType() {
        return canChangeType;
    }

    public void setCanChangeType(boolean canChangeType) {
        this.canChangeType = canChangeType;
    }

    public String getPicOne() {
        return picOne;
    }

    public void setPicOne(String picOne) {
        this.picOne = picOne;
    }

    public String getPicTwo() {
        return picTwo;
    }

    public void setPicTwo(String picTwo) {
        this.picTwo = picTwo;
    }

    public String getPicThr() {
        return picThr;
    }

    public void setPicThr(String picThr) {
        this.picThr = picThr;
    }

    public String getPicListString() {
        return picListString;
    }

    public void setPicListString(String picListString) {
        this.picListString = picListString;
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

    public List<String> getTag_imgs() {
        return tag_imgs;
    }

    public void setTag_imgs(List<String> tag_imgs) {
        this.tag_imgs = tag_imgs;
    }

    public String getVipMark() {
        return vipMark;
    }

    public void setVipMark(String vipMark) {
        this.vipMark = vipMark;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getUrlStatus() {
        return urlStatus;
    }

    public void setUrlStatus(String urlStatus) {
        this.urlStatus = urlStatus;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTopTitle() {
        return topTitle;
    }

    public void setTopTitle(String topTitle) {
        this.topTitle = topTitle;
    }

    public String getJian_dan_gold() {
        return jian_dan_gold;
    }

    public void setJian_dan_gold(String jian_dan_gold) {
        this.jian_dan_gold = jian_dan_gold;
    }

    public String getJian_dan_msg() {
        return jian_dan_msg;
    }

    public void setJian_dan_msg(String jian_dan_msg) {
        this.jian_dan_msg = jian_dan_msg;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getApp_url() {
        return app_url;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }

    public String getApkSize() {
        return apkSize;
    }

    public void setApkSize(String apkSize) {
        this.apkSize = apkSize;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public GameList getGameList() {
        return gameList;
    }

    public void setGameList(GameList gameList) {
        this.gameList = gameList;
    }

    public List<GameList> getGameArray() {
        return gameArray;
    }

    public void setGameArray(List<GameList> gameArray) {
        this.gameArray = gameArray;
    }

    public List<RecommendBean> getArcList() {
        return arcList;
    }

    public void setArcList(List<RecommendBean> arcList) {
        this.arcList = arcList;
    }

    public void setOtherData(OtherDataBean otherData) {
        this.otherData = otherData;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getAdShowType() {
        return adShowType;
    }

    public void setAdShowType(String adShowType) {
        this.adShowType = adShowType;
    }

    public long getAd_tag() {
        return ad_tag;
    }

    public void setAd_tag(long ad_tag) {
        this.ad_tag = ad_tag;
    }

    public AdPalceId getAdPalceId() {
        return adPalceId;
    }

    public void setAdPalceId(AdPalceId adPalceId) {
        this.adPalceId = adPalceId;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public static class OtherDataBean implements Serializable {
        private String url;
        private String subTitle;
        private String viewNum;
        private String jianDanMsg;
        private String jianDanGold;
        private String jianDanPeople;
        private String praiseCount;
        private String authorId;
        private String authorName;
        private String fid;
        private String micaihuType;
        private String authorIcon;
        private int authorRank;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getViewNum() {
            return viewNum;
        }

        public void setViewNum(String viewNum) {
            this.viewNum = viewNum;
        }

        public String getJianDanMsg() {
            return jianDanMsg;
        }

        public void setJianDanMsg(String jianDanMsg) {
            this.jianDanMsg = jianDanMsg;
        }

        public String getJianDanGold() {
            return jianDanGold;
        }

        public void setJianDanGold(String jianDanGold) {
            this.jianDanGold = jianDanGold;
        }

        public String getJianDanPeople() {
            return jianDanPeople;
        }

        public void setJianDanPeople(String jianDanPeople) {
            this.jianDanPeople = jianDanPeople;
        }

        public String getPraiseCount() {
            return praiseCount;
        }

        public void setPraiseCount(String praiseCount) {
            this.praiseCount = praiseCount;
        }

        public String getAuthorId() {
            return authorId;
        }

        public void setAuthorId(String authorId) {
            this.authorId = authorId;
        }

        public String getAuthorName() {
            return authorName;
        }

        public void setAuthorName(String authorName) {
            this.authorName = authorName;
        }

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getMicaihuType() {
            return micaihuType;
        }

        public void setMicaihuType(String micaihuType) {
            this.micaihuType = micaihuType;
        }

        public String getAuthorIcon() {
            return authorIcon;
        }

        public void setAuthorIcon(String authorIcon) {
            this.authorIcon = authorIcon;
        }

        public int getAuthorRank() {
            return authorRank;
        }

        public void setAuthorRank(int authorRank) {
            this.authorRank = authorRank;
        }
    }

    public static class RecommendBean implements Serializable {
        private String aid;
        private String title;
        private String newsAttribute;

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getNewsAttribute() {
            return newsAttribute;
        }

        public void setNewsAttribute(String newsAttribute) {
            this.newsAttribute = newsAttribute;
        }
    }
}
