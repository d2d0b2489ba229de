// Replaces jfeinstein10's SlidingMenu (com.jeremyfeinstein.slidingmenu.lib), which no registry serves:
// a menu lying behind the content on the left (and optionally a secondary one on the right); opening
// slides the content aside to show it, closing slides the content back. A horizontal swipe opens or
// closes it, and a tap on the uncovered content closes it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnClosedListener {
        void onClosed();
    }

    private final FrameLayout mMenuFrame;
    private final FrameLayout mSecondaryFrame;
    private final FrameLayout mContentFrame;
    private final int mTouchSlop;
    private int mBehindOffset;
    // 0 content, -1 menu (content moved right), 1 secondary menu (content moved left)
    private int mShowing;
    private OnOpenListener mOpenListener;
    private OnClosedListener mClosedListener;
    private float mDownX;
    private float mDownY;

    public SlidingMenu(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMenuFrame = new FrameLayout(context);
        mSecondaryFrame = new FrameLayout(context);
        mContentFrame = new FrameLayout(context);
        addView(mMenuFrame, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mSecondaryFrame, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mContentFrame, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mMenuFrame.setVisibility(View.INVISIBLE);
        mSecondaryFrame.setVisibility(View.INVISIBLE);
    }

    /**
     * Puts the activity's content (SLIDING_CONTENT) or its whole decor child (SLIDING_WINDOW) above
     * the menu.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup parent = slideStyle == SLIDING_WINDOW
                ? (ViewGroup) activity.getWindow().getDecorView()
                : (ViewGroup) activity.findViewById(android.R.id.content);
        View content = parent.getChildAt(0);
        parent.removeView(content);
        setContent(content);
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setContent(View view) {
        mContentFrame.removeAllViews();
        mContentFrame.addView(view);
    }

    public void setMenu(View view) {
        mMenuFrame.removeAllViews();
        mMenuFrame.addView(view);
    }

    public void setSecondaryMenu(View view) {
        mSecondaryFrame.removeAllViews();
        mSecondaryFrame.addView(view);
    }

    /** The width of content left in view while a menu is open. */
    public void setBehindOffset(int offset) {
        mBehindOffset = offset;
        if (mShowing != 0) {
            slide(mShowing);
        }
    }

    public void setOnOpenListener(OnOpenListener listener) {
        mOpenListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        mClosedListener = listener;
    }

    public boolean isMenuShowing() {
        return mShowing == -1;
    }

    public boolean isSecondaryMenuShowing() {
        return mShowing == 1;
    }

    public void showMenu() {
        show(-1);
    }

    public void showSecondaryMenu() {
        show(1);
    }

    public void showContent() {
        show(0);
    }

    public void toggle() {
        show(mShowing == 0 ? -1 : 0);
    }

    private void show(int which) {
        if (which == 1 && mSecondaryFrame.getChildCount() == 0) {
            return;
        }
        if (which == mShowing) {
            return;
        }
        mShowing = which;
        slide(which);
        if (which != 0 && mOpenListener != null) {
            mOpenListener.onOpen();
        } else if (which == 0 && mClosedListener != null) {
            mClosedListener.onClosed();
        }
    }

    private void slide(int which) {
        mMenuFrame.setVisibility(which == -1 ? View.VISIBLE : View.INVISIBLE);
        mSecondaryFrame.setVisibility(which == 1 ? View.VISIBLE : View.INVISIBLE);
        int distance = Math.max(0, getWidth() - mBehindOffset);
        if (distance == 0) {
            distance = getResources().getDisplayMetrics().widthPixels - mBehindOffset;
        }
        mContentFrame.setTranslationX(which == -1 ? distance : which == 1 ? -distance : 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                // A touch on the uncovered content of an open menu belongs to the menu.
                return mShowing != 0 && isOnContent(event.getX());
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mDownX;
                return Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(event.getY() - mDownY);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - mDownX;
            if (Math.abs(dx) <= mTouchSlop) {
                showContent();
            } else if (dx > 0) {
                show(mShowing == 1 ? 0 : -1);
            } else {
                show(mShowing == -1 ? 0 : 1);
            }
        }
        return true;
    }

    private boolean isOnContent(float x) {
        float left = mContentFrame.getTranslationX();
        return x >= left && x < left + mContentFrame.getWidth();
    }
}
