/*
 * Holds the lists of news entries, focus entries and pictures, along with an ad configuration, an
 * error code and a picture publish date. The news and focus getters never return null. On first
 * access they create an empty list and keep it, so later calls hand back that same list.
 */
package com.teldero.bean;

import java.util.ArrayList;
import java.util.List;

public class NewsList  {
    private List<NewsEntity> newsLists;
    private List<NewsEntity> focusLists;
    /**
     * Starts at 0 and changes only through setError.
     */
    private int error = 0;
    private com.teldero.bean.ad.AdConfig ADConfig;
    private String picPubdate;
    private List<NewsPic> picsList;
    private String ad_configs;
    public String getPicPubdate() {
        // A null or empty date is replaced by "0" and stored in the field. Every later call then
        // returns "0" until setPicPubdate changes it.
        if (picPubdate == null || "".equals(picPubdate))
            return picPubdate = "0";
        return picPubdate;
    }
    public void setPicPubdate(String picPubdate) {
        this.picPubdate = picPubdate;
    }
    public List<NewsEntity> getNewsLists() {
        // Created lazily and kept, so items added to the returned list stay in this object.
        if(newsLists == null) newsLists = new ArrayList<NewsEntity>();
        return newsLists;
    }
    public void setNewsLists(List<NewsEntity> newsLists) {
        this.newsLists = newsLists;
    }


    public int getError() {
        return error;
    }
    public void setError(int error) {
        this.error = error;
    }
    public List<NewsEntity> getFocusLists() {
    	if(focusLists == null) focusLists = new ArrayList<NewsEntity>();
        return focusLists;
    }
    public void setFocusLists(List<NewsEntity> focusLists) {
        this.focusLists = focusLists;
    }
    public com.teldero.bean.ad.AdConfig getADConfig() {
        return ADConfig;
    }
    public void setADConfig(com.teldero.bean.ad.AdConfig aDConfig) {
        ADConfig = aDConfig;
    }

    /**
     * Reads and writes the same newsLists field as getNewsLists and setNewsLists. Calling
     * setNewsList(null) makes the next read create an empty list.
     */
    public List<NewsEntity> getNewsList() {
        return getNewsLists();
    }

    public void setNewsList(List<NewsEntity> newsList) {
        this.newsLists = newsList;
    }

    public List<NewsPic> getPicsList() {
        return picsList;
    }

    public void setPicsList(List<NewsPic> picsList) {
        this.picsList = picsList;
    }

    public void setAd_configs(String ad_configs) {
        this.ad_configs = ad_configs;
    }
}
