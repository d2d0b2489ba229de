/*
 * Callback that passes a single boolean selection flag to onChange.
 */
package com.teldero.listener;

public interface OnListOrderListener {
	void onChange(boolean isSelect);
}
