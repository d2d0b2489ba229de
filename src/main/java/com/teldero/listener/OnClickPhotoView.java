/*
 * Single-method callback that reports a click as an int position.
 */
package com.teldero.listener;

public interface OnClickPhotoView {
	void onClick(int position);
}
