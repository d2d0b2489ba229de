/*
 * Single-method callback that receives the deleted item as an untyped Object.
 */
package com.teldero.listener;

public interface DeleteListener {
	void onDelete(Object object);
}
