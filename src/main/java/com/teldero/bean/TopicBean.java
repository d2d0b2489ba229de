package com.teldero.bean;

import java.util.List;

public class TopicBean {
    private NewsEntity specInfo;
    private List<NewsEntity> articles;

    public NewsEntity getSpecInfo() {
        return specInfo;
    }

    public void setSpecInfo(NewsEntity specInfo) {
        this.specInfo = specInfo;
    }

    public List<NewsEntity> getArticles() {
        return articles;
    }

    public void setArticles(List<NewsEntity> articles) {
        this.articles = articles;
    }
}
