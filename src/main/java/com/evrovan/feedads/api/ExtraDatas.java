package com.evrovan.feedads.api;

import com.evrovan.feedads.init.Gender;

/**
 * Request context for ad targeting. The gender is stored as the plain int taken from a Gender
 * value, not as the Gender itself.
 */
public class ExtraDatas {
    /*
     * 用户年龄
     */
    private int age;
    /*
     * 用户性别
     */
    private int gender;
    /*
     * 关键词
     */
    private String keywords;
    /*
     * 标题
     */
    private String title;
    /*
     * 历史标题
     */
    private String[] rtitle;
    /*
     * 历史分类
     */
    private String[] rcat;
    /*
     * 历史标签
     */
    private String[] rtag;
    /*
     * 第N次请求
     */
    private int seq_num;
    /*
     * 广告位置
     */
    private int ad_pos;
    /*
     * 额外文件
     */
    private String extFile;

    public void setAge(int age) {
        this.age = age;
    }

    public int getAge() {
        return age;
    }

    public int getGender() {
        return gender;
    }

    /**
     * Only the int carried by the Gender is kept, so getGender returns an int. A null argument
     * throws NullPointerException.
     */
    public void setGender(Gender gender) {
        this.gender = gender.gender;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String[] getRtitle() {
        return rtitle;
    }

    /**
     * The array reference is stored as given, so later changes to the caller's array show up here.
     * The same holds for rcat and rtag.
     */
    public void setRtitle(String[] rtitle) {
        this.rtitle = rtitle;
    }

    public String[] getRcat() {
        return rcat;
    }

    public void setRcat(String[] rcat) {
        this.rcat = rcat;
    }

    public String[] getRtag() {
        return rtag;
    }

    public void setRtag(String[] rtag) {
        this.rtag = rtag;
    }

    public int getSeq_num() {
        return seq_num;
    }

    public void setSeq_num(int seq_num) {
        this.seq_num = seq_num;
    }

    public int getAd_pos() {
        return ad_pos;
    }

    public void setAd_pos(int ad_pos) {
        this.ad_pos = ad_pos;
    }

    public String getExtFile() {
        return extFile;
    }

    public void setExtFile(String extFile) {
        this.extFile = extFile;
    }
}
