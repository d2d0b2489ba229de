/*
 * Callback reporting a view's new width and height along with the previous pair.
 */
package com.teldero.callback;

/**
 * 获取view size
 */
public interface ViewSizeListener {
    void onViewSizeChanged(int w, int h, int oldw, int oldh);
}
