/*
 * Database entity whose only field is a string primary key in column id; @NoAutoIncrement means
 * the stored key is the value given to setId, not a generated one.
 */
package com.teldero.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;

public class ZhiBoId extends DBBaseEntity {
	@Id(column = "id")
	@NoAutoIncrement
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
