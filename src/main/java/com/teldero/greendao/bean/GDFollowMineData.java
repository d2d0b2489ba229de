/*
 * Holds one follow entry as storage fields (gd_id key, dbTag, dbTime, dbData) plus sender fields
 * and a datetime. setDatetime ties these together: it writes datetime and dbTime to the same value
 * and recomputes gd_id from the current app user's id. This means the key depends on who is logged
 * in when the datetime is set. Calling setGd_id or setDbTime afterwards replaces the derived
 * values without touching datetime.
 */
package com.teldero.greendao.bean;

import com.teldero.app.AppApplication;
import com.teldero.utils.StringUtils;

/**
 * 我的关注
 */
public class GDFollowMineData {
	/**
	 * Boxed Long, so it stays null after the no-arg constructor until setDatetime, setGd_id or the
	 * five-argument constructor assigns it.
	 */
	private Long gd_id;
	private String dbTag;
	private long dbTime;
	private String dbData;
	private String id;
	private String from_uid;
	private String from_user_avatar;
	private String from_username;
	private long datetime;
	
	/**
	 * Persisted record of a follow entry; the from_* fields and datetime are filled through
	 * setters.
	 */
	public GDFollowMineData(Long gd_id, String dbTag, long dbTime, String dbData, String id) {
        super();
        this.gd_id = gd_id;
        this.dbTag = dbTag;
        this.dbTime = dbTime;
        this.dbData = dbData;
        this.id = id;
    }
   

    public GDFollowMineData() {
        super();
    }


    public Long getGd_id() {
        return gd_id;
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


    public String getFrom_uid() {
        return from_uid;
    }


    public void setFrom_uid(String from_uid) {
        this.from_uid = from_uid;
    }


    public String getFrom_user_avatar() {
        return from_user_avatar;
    }


    public void setFrom_user_avatar(String from_user_avatar) {
        this.from_user_avatar = from_user_avatar;
    }


    public String getFrom_username() {
        return from_username;
    }


    public void setFrom_username(String from_username) {
        this.from_username = from_username;
    }


    public long getDatetime() {
        return datetime;
    }


    /**
     * Also derives the key and dbTime: gd_id = numeric user id + datetime, so user 5 with datetime
     * 1000 gets gd_id 1005.
     */
    public void setDatetime(long datetime) {
        // The user id is read at the moment this runs, so the same datetime yields different keys
        // for different logged-in users.
        gd_id=(StringUtils.toLong(AppApplication.getApp().getUserId_2())+datetime);
        this.dbTime=datetime;
        this.datetime = datetime;
    }


    public void setGd_id(Long gd_id) {
        this.gd_id = gd_id;
    }


    /**
     * Calling this after setDatetime changes dbTime only; datetime and gd_id keep the values
     * setDatetime gave them.
     */
    public void setDbTime(long dbTime) {
        this.dbTime = dbTime;
    }
	
}
