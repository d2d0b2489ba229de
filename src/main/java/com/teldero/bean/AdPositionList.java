/*
 * Holds list and detail-page ad placement settings: int types and switches, float probabilities,
 * int arrays of positions, an interval and a cycle string. Every member is a plain field with a
 * getter and setter; nothing here validates values, checks ranges or computes anything from them.
 */
package com.teldero.bean;

public class AdPositionList {

    // 正常列表广告类型
    private int news_list_ad_type;

    public int getNews_list_ad_type() {
        return news_list_ad_type;
    }

    public void setNews_list_ad_type(int news_list_ad_type) {
        this.news_list_ad_type = news_list_ad_type;
    }

    /**
     * Like the other int fields, this reads as 0 until its setter runs.
     */
    private int detailAboutNewsAdShow;
    private int detailAdType;
    public int getDetailAdType() {
        return detailAdType;
    }

    public void setDetailAdType(int detailAdType) {
        this.detailAdType = detailAdType;
    }
    public int getDetailAboutNewsAdShow() {
        return detailAboutNewsAdShow;
    }

    public void setDetailAboutNewsAdShow(int detailAboutNewsAdShow) {
        this.detailAboutNewsAdShow = detailAboutNewsAdShow;
    }

    /**
     * 展示大图概率
     */
    private float big_ad_probability;

    /**
     * Stored as given; no code here keeps the value between 0 and 1.
     */
    public float getBig_ad_probability() {
        return big_ad_probability;
    }

    public void setBig_ad_probability(float big_ad_probability) {
        this.big_ad_probability = big_ad_probability;
    }

    /**
     * 详存页面广告显示位置
     */
    private int[] detail_ad_position;

    /**
     * Returns the stored array itself, so writes to its elements change this object's settings.
     */
    public int[] getDetail_ad_position() {
        return detail_ad_position;
    }

    /**
     * The array is stored without copying, so later changes by the caller show through the getter.
     */
    public void setDetail_ad_position(int[] detail_ad_position) {
        this.detail_ad_position = detail_ad_position;
    }

    /**
     * 多长时间显示一次广告
     */
    private int show_ad_time;

    public int getShow_ad_time() {
        return show_ad_time;
    }

    public void setShow_ad_time(int show_ad_time) {
        this.show_ad_time = show_ad_time;
    }

    /**
     * 取出广告的概率
     */
    private float ad_random_probability;

    public float getAd_random_probability() {
        return ad_random_probability;
    }

    public void setAd_random_probability(float ad_random_probability) {
        this.ad_random_probability = ad_random_probability;
    }

    /**
     * 列表内广告随机位置
     */
    private int ad_random_list_position;

    public int getAd_random_list_position() {
        return ad_random_list_position;
    }

    public void setAd_random_list_position(int ad_random_list_position) {
        this.ad_random_list_position = ad_random_list_position;
    }

    /**
     * 大图广告每显示一次放在第几位显示
     */
    private int[] big_ad_list;

    /**
     * Shares the same reference behaviour as detail_ad_position: the array is stored and returned
     * unchanged.
     */
    public int[] getBig_ad_list() {
        return big_ad_list;
    }

    public void setBig_ad_list(int[] big_ad_list) {
        this.big_ad_list = big_ad_list;
    }

    /**
     * list每显示一次广告放在第几位显示
     */
    private int[] list;

    public int[] getList() {
        return list;
    }

    public void setList(int[] list) {
        this.list = list;
    }

    /**
     * Kept as text; nothing here parses it or checks its format.
     */
    private String cycle;

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

}
