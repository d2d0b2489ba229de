package com.teldero.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Transient;

public class MoreMsgData extends DBBaseEntity {

	/**
	 * Primary key without auto-increment, so callers must set it before saving.
	 */
	@Id(column = "id")
	@NoAutoIncrement
	private String id;
	@Transient
	private int serverce_id;
	
	public int getServerce_id() {
		return serverce_id;
	}

	public void setServerce_id(int serverce_id) {
		this.serverce_id = serverce_id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	
	

}
