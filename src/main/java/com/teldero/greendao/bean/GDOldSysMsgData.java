package com.teldero.greendao.bean;

/**
 * 原有系统消息
 */
public class GDOldSysMsgData {
    private String id;
    private Long gd_id;
    private String dbTag;
    private long dbTime;
    private String dbData;

    public GDOldSysMsgData(String id, Long gd_id, String dbTag, long dbTime, String dbData) {
        this.id = id;
        this.gd_id = gd_id;
        this.dbTag = dbTag;
        this.dbTime = dbTime;
        this.dbData = dbData;
    }

    public GDOldSysMsgData() {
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

    public String getDbData() {
        return dbData;
    }

    public void setDbData(String dbData) {
        this.dbData = dbData;
    }
}
