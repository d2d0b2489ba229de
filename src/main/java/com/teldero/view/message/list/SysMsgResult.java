/*
 * Bundles a SysMsgData list with the Callbacks.DataCallback for it. Both fields are simple get/set
 * values and may be left null.
 */
package com.teldero.view.message.list;

import com.teldero.bean.SysMsgData;
import com.teldero.view.message.data.Callbacks;

import java.util.List;

public class SysMsgResult {

	/**查询数据的回调*
	 * @getOnFindSQLiteData()
	 * @setOnFindSQLiteData()
	 * */
	private Callbacks.DataCallback<SysMsgData> onFindSQLiteData;


	private List<SysMsgData> list;


	public Callbacks.DataCallback<SysMsgData> getOnFindSQLiteData() {
		return onFindSQLiteData;
	}

	public void setOnFindSQLiteData(Callbacks.DataCallback<SysMsgData> onFindSQLiteData) {
		this.onFindSQLiteData = onFindSQLiteData;
	}

	public List<SysMsgData> getList() {
		return list;
	}

	public void setList(List<SysMsgData> list) {
		this.list = list;
	}
}
