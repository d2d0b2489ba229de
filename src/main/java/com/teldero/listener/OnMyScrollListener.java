/*
 * Callback that reports a vertical scroll offset as one int value.
 */
package com.teldero.listener;

public interface OnMyScrollListener {
	void onScroll(int scrollY);
}
