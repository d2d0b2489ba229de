/*
 * Holds five fields, id, gd_id, dbTag, dbTime and dbData, set together by the full constructor or
 * singly through setters. It also declares three string and three long constants that nothing
 * inside this class reads.
 */
package com.teldero.greendao.bean;

public class GDUserReport {
    private String id;
    private Long gd_id;
    private String dbTag;
    private long dbTime;
    private String dbData;
    public final static String REPNEWCOM = "repNewCom";
    public final static String REPCIRCLECOM = "repCircleCom";
    public final static String REPUSER = "repUser";
    /**
     * These reuse the numbers 1110000, 2220000 and 3330000 that GDUserPraise gives its first three
     * long constants, so a bare value does not show which of the two classes it came from.
     */
    public final static long REPORTNEWS = 1110000;
    public final static long REPORTCIRCLE = 2220000;
    public final static long REPORTUSER = 3330000;

    public GDUserReport(String id, Long gd_id, String dbTag, long dbTime, String dbData) {
        super();
        this.id = id;
        this.gd_id = gd_id;
        this.dbTag = dbTag;
        this.dbTime = dbTime;
        this.dbData = dbData;
    }

    /**
     * Leaves id, gd_id, dbTag and dbData null and dbTime at 0.
     */
    public GDUserReport() {
        super();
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

    public String getDbData() {
        return dbData;
    }

    public void setDbData(String dbData) {
        this.dbData = dbData;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
