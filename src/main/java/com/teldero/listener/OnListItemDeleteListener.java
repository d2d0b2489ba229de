/*
 * Callback that reports a delete by int position rather than by object.
 */
package com.teldero.listener;

public interface OnListItemDeleteListener {
	void onDelete(int position);
}
