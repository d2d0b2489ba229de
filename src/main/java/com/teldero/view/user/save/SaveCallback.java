/*
 * Callback contract for adding, removing or failing to change a collection.
 */
package com.teldero.view.user.save;

public interface SaveCallback {
	// 删除回调
	public void deleteSucess();

	// 添加回调
	public void addSucess();

	// 操作失败回调
	public void onFailed();

}
