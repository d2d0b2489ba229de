/*
 * Holds a ReplyCommentData list and its Callbacks.DataCallback so they can travel together. The
 * getters and setters do no validation, so either field may be null.
 */
package com.teldero.view.message.list;

import com.teldero.bean.ReplyCommentData;
import com.teldero.view.message.data.Callbacks;

import java.util.List;

public class ReplyCommentResult {
	/**查询数据的回调*
	 * @getOnFindSQLiteData()
	 * @setOnFindSQLiteData()
	 * */
	private Callbacks.DataCallback<ReplyCommentData> onFindSQLiteData;

	private List<ReplyCommentData> list;

	public Callbacks.DataCallback<ReplyCommentData> getOnFindSQLiteData() {
		return onFindSQLiteData;
	}

	public void setOnFindSQLiteData(Callbacks.DataCallback<ReplyCommentData> onFindSQLiteData) {
		this.onFindSQLiteData = onFindSQLiteData;
	}

	public List<ReplyCommentData> getList() {
		return list;
	}

	public void setList(List<ReplyCommentData> list) {
		this.list = list;
	}

}
