/*
 * Callback passing an untyped Object for the item being acted on.
 */
package com.teldero.callback;

public interface ZanListener {
	void onZan(Object data);
}
