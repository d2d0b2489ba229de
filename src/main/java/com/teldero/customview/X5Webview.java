/*
 * Extends the Tencent X5 WebView so that one registered ScrollListener is told the vertical offset
 * whenever the page scrolls. The constructors hand their arguments straight to the base WebView.
 * The listener lives in a single field, is set and read through its accessor pair, and is checked
 * from onScrollChanged. overScrollBy only delegates to the base class.
 */
package com.teldero.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.teldero.callback.ScrollListener;
import com.tencent.smtt.sdk.WebView;

import java.util.Map;

public class X5Webview extends WebView {

    /**
     * Starts as null, and each setScrollListener call replaces it, so at most one listener hears
     * about a scroll.
     */
    private ScrollListener scrollListener;

    public X5Webview(Context context) {
        super(context);

    }


    public X5Webview(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

    }

    public X5Webview(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);

    }

    public X5Webview(Context context, AttributeSet attributeSet, int defStyleAttr, boolean privateBrowsing) {
        super(context, attributeSet, defStyleAttr, privateBrowsing);
    }

    public X5Webview(Context context, AttributeSet attributeSet, int defStyleAttr, Map<String, Object> javaScriptInterfaces, boolean privateBrowsing) {
        super(context, attributeSet, defStyleAttr, javaScriptInterfaces, privateBrowsing);
    }

    public ScrollListener getScrollListener() {
        return scrollListener;
    }

    /**
     * Passing null stops the notifications while scrolling carries on unchanged.
     */
    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Forwards every argument unchanged, so over-scroll behaviour and its result remain the base
     * class's.
     */
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Passes only the new vertical offset to the listener, before the base class handles the
        // change; with no listener the scroll is handled normally.
        if (scrollListener != null) {
            scrollListener.onScroll(t);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

}
