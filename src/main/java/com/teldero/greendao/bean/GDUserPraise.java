/*
 * Holds five fields, set together by the full constructor or one at a time through setters. Four
 * string constants list values for dbTag, as the comment above them marks, and four long constants
 * are declared alongside. None of the eight constants is read inside this class.
 */
package com.teldero.greendao.bean;

/**
 * 用户点赞
 */
public class GDUserPraise {
    private String id;
    private String data;
    /**
     * Boxed Long, so it can be null, while dbTime is a primitive that defaults to 0.
     */
    private Long gd_id;
    private String dbTag;
    private long dbTime;

    // dbTag:
    public final static String PRANEW = "pranew";
    public final static String PRANEWCOM = "pranewcom";
    public final static String PRACIRCLE = "pracircle";
    public final static String PRACIRCLECOM = "pracirclecom";
    /**
     * The four long values are distinct, so no two kinds share a number.
     */
    public final static long LPRAISENEWS = 1110000;// 新闻点赞
    public final static long LPRAISENEWSCOM = 2220000;// 新闻评论点赞
    public final static long LPRAISECIRCLE = 3330000;// 圈子点赞
    public final static long LPRAISECIRCLECOM = 4440000;// 圈子评论点赞

    public GDUserPraise(String id, String data, Long gd_id, String dbTag, long dbTime) {
        super();
        this.id = id;
        this.data = data;
        this.gd_id = gd_id;
        this.dbTag = dbTag;
        this.dbTime = dbTime;
    }

    public GDUserPraise() {
        super();
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getGd_id() {
        return gd_id;
    }

    public void setGd_id(Long gd_id) {
        this.gd_id = gd_id;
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
}
