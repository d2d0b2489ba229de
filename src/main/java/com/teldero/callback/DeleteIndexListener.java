/*
 * Callback passing the int index of an item to delete.
 */
package com.teldero.callback;

/**
 * 删除回调；
 *
 * 
 */
public interface DeleteIndexListener {

  void onDelete(int index);

}
