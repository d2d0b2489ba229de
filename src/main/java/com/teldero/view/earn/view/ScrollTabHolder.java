/*
 * Contract for passing scroll heights and list scroll events, tagged with a page position.
 */
package com.teldero.view.earn.view;

import android.widget.AbsListView;

public interface ScrollTabHolder {

    void adjustScroll(int scrollHeight);

    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition);

}
