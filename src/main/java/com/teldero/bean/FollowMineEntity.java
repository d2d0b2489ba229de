/*
 * Response envelope carrying a list of FollowMineData, a last_msgid string, and a DataCallback
 * slot for FollowMineData that callers can set and read back.
 */
package com.teldero.bean;

import com.teldero.view.message.data.Callbacks;

import java.io.Serializable;
import java.util.List;

public class FollowMineEntity extends HttpBaseResponseData implements
		Serializable {

	private static final long	serialVersionUID	= 1L;

	private String				last_msgid;
	private List<FollowMineData> data;

	public Callbacks.DataCallback<FollowMineData> getOnFindSQLiteData() {
		return onFindSQLiteData;
	}

	public void setOnFindSQLiteData(
                                    Callbacks.DataCallback<FollowMineData> onFindSQLiteData) {
		this.onFindSQLiteData = onFindSQLiteData;
	}

	/**
	 * Declared after its accessors. The class only stores this callback and never invokes it
	 * itself.
	 */
	private Callbacks.DataCallback<FollowMineData> onFindSQLiteData;

	public List<FollowMineData> getData() {
		return data;
	}

	public void setData(List<FollowMineData> data) {
		this.data = data;
	}

	public String getLast_msgid() {
		return last_msgid;
	}

	public void setLast_msgid(String last_msgid) {
		this.last_msgid = last_msgid;
	}
}
