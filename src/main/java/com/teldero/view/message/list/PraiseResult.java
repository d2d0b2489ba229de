/*
 * Pairs a list of PraiseData with the Callbacks.DataCallback that should get it. The accessors
 * only read and write the fields and do not check for null.
 */
package com.teldero.view.message.list;

import com.teldero.bean.PraiseData;
import com.teldero.view.message.data.Callbacks;

import java.util.List;

public class PraiseResult {
	/**查询数据的回调*
	 * @getOnFindSQLiteData()
	 * @setOnFindSQLiteData()
	 * */
	private Callbacks.DataCallback<PraiseData> onFindSQLiteData;

	private List<PraiseData> list;

	public Callbacks.DataCallback<PraiseData> getOnFindSQLiteData() {
		return onFindSQLiteData;
	}

	public void setOnFindSQLiteData(Callbacks.DataCallback<PraiseData> onFindSQLiteData) {
		this.onFindSQLiteData = onFindSQLiteData;
	}

	public List<PraiseData> getList() {
		return list;
	}

	public void setList(List<PraiseData> list) {
		this.list = list;
	}

}
