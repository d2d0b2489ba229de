/*
 * Carries a list of CommentMineData together with the Callbacks.DataCallback meant to receive it.
 * Both fields are plain get/set with no checks, so either one may be null.
 */
package com.teldero.view.message.list;

import com.teldero.bean.CommentMineData;
import com.teldero.view.message.data.Callbacks;

import java.util.List;

public class CommentMineResult {
	/**查询数据的回调*
	 * @getOnFindSQLiteData()
	 * @setOnFindSQLiteData()
	 * */
	private Callbacks.DataCallback<CommentMineData> onFindSQLiteData;

	private List<CommentMineData> list;

	public Callbacks.DataCallback<CommentMineData> getOnFindSQLiteData() {
		return onFindSQLiteData;
	}

	public void setOnFindSQLiteData(Callbacks.DataCallback<CommentMineData> onFindSQLiteData) {
		this.onFindSQLiteData = onFindSQLiteData;
	}

	public List<CommentMineData> getList() {
		return list;
	}

	public void setList(List<CommentMineData> list) {
		this.list = list;
	}

}
