package com.teldero.bean;

public class SysMsgData {
    private String id;
    private String uid;
    private String msg_type;
    private String title;
    private String content;
    private String image;
    private String url;
    private String sys_icon;
    private String create_time;
    private String news_id;
    private String news_category_id;
    private GameList gameList;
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

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSys_icon() {
        return sys_icon;
    }

    public void setSys_icon(String sys_icon) {
        this.sys_icon = sys_icon;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getNews_category_id() {
        return news_category_id;
    }

    public void setNews_category_id(String news_category_id) {
        this.news_category_id = news_category_id;
    }

    public GameList getGameList() {
        return gameList;
    }

    public void setGameList(GameList gameList) {
        this.gameList = gameList;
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
