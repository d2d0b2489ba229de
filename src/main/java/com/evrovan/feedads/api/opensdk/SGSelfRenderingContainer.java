/*
 * Frames self-rendered ad content, passes every touch it dispatches to AdClient.onTouch, and
 * relays window, visibility, layout and scroll events to one optional ViewStatusListener.
 * Attaching to a window registers the container with its ViewTreeObserver for global layout and
 * scroll callbacks and marks it ATTACHED. Detaching marks it DETACHED, notifies the listener, then
 * unregisters. Because setViewStatusListener replays the attach callback when the view is already
 * attached, a listener installed before or after attachment still receives onViewAttached.
 */
package com.evrovan.feedads.api.opensdk;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.evrovan.feedads.Persisted;
import com.evrovan.feedads.api.AdClient;
import com.evrovan.feedads.api.listener.ViewStatusListener;

/**
 * 用来渲染的容器
 */

@Persisted
public class SGSelfRenderingContainer extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener,
        ViewTreeObserver.OnScrollChangedListener {

    public enum ViewStatus {
        INIT,
        ATTACHED,
        DETACHED
    }

    /**
     * Starts at INIT, becomes ATTACHED in onAttachedToWindow and DETACHED in onDetachedFromWindow,
     * and never returns to INIT; a reattach sets ATTACHED again.
     */
    private ViewStatus viewStatus = ViewStatus.INIT;

    /**
     * Only one listener is held, so setting another replaces it; it may be null, and every
     * forwarding method checks for that.
     */
    private ViewStatusListener viewStatusListener;

    public SGSelfRenderingContainer(@NonNull Context context) {
        super(context);
    }

    public SGSelfRenderingContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SGSelfRenderingContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setViewStatusListener(ViewStatusListener viewStatusListener) {
        this.viewStatusListener = viewStatusListener;
        // Replays the attach event for a listener set late. For example, set after attachment, the
        // status is ATTACHED and onViewAttached fires at once; set before attachment, the status
        // is INIT and the call comes later from onAttachedToWindow; set after detach, nothing
        // fires.
        if (viewStatus == ViewStatus.ATTACHED && viewStatusListener != null) {
            viewStatusListener.onViewAttached();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before normal dispatch, so AdClient sees each event reaching this container,
        // whether or not a child consumes it.
        AdClient.onTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Observers are tied to the attached window's tree, so these callbacks arrive only between
        // attach and detach.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
        getViewTreeObserver().addOnScrollChangedListener(this);
        viewStatus = ViewStatus.ATTACHED;
        if (viewStatusListener != null) {
            viewStatusListener.onViewAttached();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The listener hears of the detach while the layout and scroll observers are still
        // registered; they are removed just after.
        viewStatus = ViewStatus.DETACHED;
        if (viewStatusListener != null) {
            viewStatusListener.onViewDetached();
        }
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
        getViewTreeObserver().removeOnScrollChangedListener(this);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (viewStatusListener != null) {
            viewStatusListener.onWindowVisibilityChanged(visibility);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (viewStatusListener != null) {
            viewStatusListener.onWindowFocusChanged(hasWindowFocus);
        }
    }

    @Override
    public void onGlobalLayout() {
        if (viewStatusListener != null) {
            viewStatusListener.onGlobalLayout();
        }
    }

    @Override
    public void onScrollChanged() {
        if (viewStatusListener != null) {
            viewStatusListener.onScrollChanged();
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (viewStatusListener != null) {
            // changedView may be this container or one of its ancestors whose visibility changed.
            viewStatusListener.onViewVisibilityChanged(changedView, visibility);
        }
    }
}
