/*
 * Serializable record of one comment entry. It has five stored fields (id, gd_id, dbTag, dbTime,
 * dbData) that the full constructor sets, plus comment_data, post_data and disPlayDriver, which
 * only their setters fill.
 */
package com.teldero.greendao.bean;

import com.teldero.bean.ComComenterData;
import com.teldero.bean.ComPosterData;

import java.io.Serializable;

//mine
public class GDCommentMineData implements Serializable {
    /**
     * The explicit value keeps the serialization identity fixed, instead of one computed from the
     * class shape that would change with any member edit.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    /**
     * Boxed Long, so it can be null, unlike the primitive dbTime, which defaults to 0.
     */
    private Long gd_id;
    private String dbTag;
    private long dbTime;
    private String dbData;

    /**
     * Neither constructor sets this or post_data, so both start null until their setters run.
     */
    private ComComenterData comment_data;
    private ComPosterData post_data;

    /**
     * Defaults to false, since no constructor sets it.
     */
    private boolean disPlayDriver;

    public GDCommentMineData(String id, Long gd_id, String dbTag, long dbTime, String dbData) {
        super();
        this.id = id;
        this.gd_id = gd_id;
        this.dbTag = dbTag;
        this.dbTime = dbTime;
        this.dbData = dbData;
    }

    /**
     * Leaves every field at its default: null references, 0 for dbTime and false for
     * disPlayDriver.
     */
    public GDCommentMineData() {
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

    public ComComenterData getComment_data() {
        return comment_data;
    }

    public void setComment_data(ComComenterData comment_data) {
        this.comment_data = comment_data;
    }

    public ComPosterData getPost_data() {
        return post_data;
    }

    public void setPost_data(ComPosterData post_data) {
        this.post_data = post_data;
    }

    public boolean isDisPlayDriver() {
        return disPlayDriver;
    }

    public void setDisPlayDriver(boolean disPlayDriver) {
        this.disPlayDriver = disPlayDriver;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
