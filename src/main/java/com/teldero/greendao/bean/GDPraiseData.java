/*
 * Praise entry with four private stored fields set by the full constructor, plus three public
 * fields, praise_data, post_data and disPlayDriver. Callers can reach those three either directly
 * or through the getters and setters.
 */
package com.teldero.greendao.bean;

import com.teldero.bean.Praieser;
import com.teldero.bean.PraisePosterData;

public class GDPraiseData {

    /**
     * Primitive long, so unlike the Long gd_id in the comment and report records it cannot be null
     * and defaults to 0.
     */
    private long gd_id;
    private String dbTag;
    private long dbTime;
    private String dbData;

    /**
     * Public despite having accessors, so direct writes bypass the setters; neither constructor
     * sets these three fields.
     */
    public Praieser praise_data;

    public PraisePosterData post_data;

    public boolean disPlayDriver;

    public GDPraiseData(long gd_id, String dbTag, long dbTime, String dbData) {
        super();
        this.gd_id = gd_id;
        this.dbTag = dbTag;
        this.dbTime = dbTime;
        this.dbData = dbData;
    }

    /**
     * Leaves all fields at their defaults, with dbTag and dbData null and the numbers at 0.
     */
    public GDPraiseData() {
        super();
    }

    public long getGd_id() {
        return this.gd_id;
    }

    public void setGd_id(long gd_id) {
        this.gd_id = gd_id;
    }

    public String getDbTag() {
        return this.dbTag;
    }

    public void setDbTag(String dbTag) {
        this.dbTag = dbTag;
    }

    public long getDbTime() {
        return this.dbTime;
    }

    public void setDbTime(long dbTime) {
        this.dbTime = dbTime;
    }

    public String getDbData() {
        return this.dbData;
    }

    public void setDbData(String dbData) {
        this.dbData = dbData;
    }

    public Praieser getPraise_data() {
        return praise_data;
    }

    public void setPraise_data(Praieser praise_data) {
        this.praise_data = praise_data;
    }

    public PraisePosterData getPost_data() {
        return post_data;
    }

    public void setPost_data(PraisePosterData post_data) {
        this.post_data = post_data;
    }

    public boolean isDisPlayDriver() {
        return disPlayDriver;
    }

    public void setDisPlayDriver(boolean disPlayDriver) {
        this.disPlayDriver = disPlayDriver;
    }
}
