/*
 * Callback reporting the current vertical scroll offset in scrollY.
 */
package com.teldero.callback;

public interface ScrollListener {
	
	void onScroll(int scrollY);

}
