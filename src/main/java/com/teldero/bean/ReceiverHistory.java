/*
 * Stores a database record keyed by a String id in column "id". The database does not
 * auto-increment it, so the caller supplies the id.
 */
package com.teldero.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;

public class ReceiverHistory extends DBBaseEntity {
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
