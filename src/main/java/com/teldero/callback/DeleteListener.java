/*
 * Callback handing over the item to delete as a plain Object.
 */
package com.teldero.callback;

public interface DeleteListener {
	void onDelete(Object data);
}
