/*
 * xUtils DB entity keyed by package name. It inherits the tag, time and data columns of
 * DBBaseEntity and adds a fix time that is kept in memory only.
 */
package com.teldero.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Transient;

public class FixAppInfo extends DBBaseEntity{

	@Id(column = "packageName")
	@NoAutoIncrement
	private String packageName;
	@Transient
	private long fixTime;
	public long getFixTime() {
		return fixTime;
	}
	public void setFixTime(long fixTime) {
		this.fixTime = fixTime;
	}
	public String getPackageName() {
		return packageName;
	}
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	
}
