/*
 * Holds string fields for one entry as an xUtils database entity. Among its own fields only id is
 * a table column; the rest are marked @Transient, so they are set and read only on the object.
 */
package com.teldero.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Transient;

public class FollowMineData extends DBBaseEntity {

	@Transient
	private String	vip;
	@Transient
	private String	uid;
	@Transient
	private String	from_uid;
	@Transient
	private String	from_user_avatar;
	@Transient
	private String	from_username;
	@Id(column = "id")
	@NoAutoIncrement
	private String	id;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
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

	public String getId() {
		return id;
	}

	/**
	 * Assigning an id also writes the current epoch milliseconds into the inherited dbTime, so
	 * every call refreshes that time, even with the same id.
	 */
	public void setId(String id) {
		this.id = id;
		this.dbTime = System.currentTimeMillis();
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

}
