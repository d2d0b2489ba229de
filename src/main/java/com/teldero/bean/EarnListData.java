/*
 * Container that groups three independently set parts of one list response: the banner settings,
 * paging information and the list of EarnListNews items.
 */
package com.teldero.bean;

import java.util.List;

public class EarnListData {
   private EarnListBanner banner_data;
   private EarnListPage page_info;
   /**
    * Null, not empty, until setNews_data is called.
    */
   private List<EarnListNews> news_data;

    public EarnListBanner getBanner_data() {
        return banner_data;
    }

    public void setBanner_data(EarnListBanner banner_data) {
        this.banner_data = banner_data;
    }

    public EarnListPage getPage_info() {
        return page_info;
    }

    public void setPage_info(EarnListPage page_info) {
        this.page_info = page_info;
    }

    public List<EarnListNews> getNews_data() {
        return news_data;
    }

    public void setNews_data(List<EarnListNews> news_data) {
        this.news_data = news_data;
    }
}
