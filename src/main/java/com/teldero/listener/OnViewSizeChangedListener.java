/*
 * Callback that receives the new width and height, then the previous ones, as ints.
 */
package com.teldero.listener;

public interface OnViewSizeChangedListener {
	void onViewSizeChanged(int w, int h,int oldw,int oldh);
}
