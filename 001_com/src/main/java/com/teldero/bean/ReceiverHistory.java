package com.teldero.bean;

import com.lidroid.xutils.db.a.e;
import com.lidroid.xutils.db.a.f;

/**
 * Table entity keyed by a String id, like NewsReport.
 */
public class ReceiverHistory extends DBBaseEntity {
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
