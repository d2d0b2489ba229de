/*
 * Argument-free callback that signals a find event to the implementer.
 */
package com.teldero.listener;

public interface OnGameListFindListener {
	void onFind();
}
