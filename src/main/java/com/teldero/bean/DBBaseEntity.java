/*
 * Serializable base for xUtils DB entities. Its three public columns hold a tag, a long timestamp
 * and a string payload. Subclasses such as FixAppInfo inherit these as stored columns.
 */
package com.teldero.bean;

import com.lidroid.xutils.db.annotation.Column;

import java.io.Serializable;

public class DBBaseEntity implements Serializable {

	/**
	 * Fields are public as well as having accessors; direct writes bypass the setters, which do
	 * nothing more than assign.
	 */
	@Column(column = "dbTag")
	public String dbTag;
	@Column(column = "dbTime")
	public long dbTime;
	@Column(column = "dbData")
	public String dbData;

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
