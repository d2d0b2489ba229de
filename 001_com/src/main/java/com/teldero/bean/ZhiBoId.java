package com.teldero.bean;

import com.lidroid.xutils.db.a.e;
import com.lidroid.xutils.db.a.f;

/**
 * Stored entity whose only field, id, is bound to the "id" column.
 */
public class ZhiBoId extends DBBaseEntity {
	@e(column = "id")
	@f
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
