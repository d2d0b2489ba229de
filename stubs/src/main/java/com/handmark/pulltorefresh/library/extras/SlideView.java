// Replaces the SlideView kept in Android-PullToRefresh's extras package (no registry serves it): a
// list row whose content slides left on a horizontal swipe to uncover the "holder" view on its right
// (a delete button), and slides back on shrink().
package com.handmark.pulltorefresh.library.extras;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SlideView extends LinearLayout {
    public static final int SLIDE_STATUS_OFF = 0;
    public static final int SLIDE_STATUS_START_SCROLL = 1;
    public static final int SLIDE_STATUS_ON = 2;

    public interface OnSlideListener {
        void onSlide(View view, int status);
    }

    /** False keeps the row from sliding. */
    public boolean scroll = true;

    private final FrameLayout mViewContent;
    private final LinearLayout mHolder;
    private final int mHolderWidth;
    private final int mTouchSlop;
    private OnSlideListener mOnSlideListener;
    private float mLastX;
    private float mDownX;
    private boolean mSliding;

    public SlideView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHolderWidth = Math.round(120 * context.getResources().getDisplayMetrics().density);
        mViewContent = new FrameLayout(context);
        mViewContent.setId(idOf("view_content"));
        addView(mViewContent, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mHolder = new LinearLayout(context);
        mHolder.setId(idOf("holder"));
        mHolder.setGravity(Gravity.CENTER);
        mHolder.setBackgroundColor(Color.RED);
        TextView delete = new TextView(context);
        delete.setText("Delete");
        delete.setTextColor(Color.WHITE);
        mHolder.addView(delete);
        addView(mHolder, new LayoutParams(mHolderWidth, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    // The library's layout ids are merged into the app's resources under the same names.
    private int idOf(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id != 0 ? id : View.generateViewId();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The content takes the row's full width; the holder lies beyond it, off screen.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        mViewContent.getLayoutParams().width = width;
        super.onMeasure(MeasureSpec.makeMeasureSpec(width + mHolderWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
        setMeasuredDimension(width, getMeasuredHeight());
    }

    public void setContentView(View view) {
        mViewContent.removeAllViews();
        mViewContent.addView(view);
    }

    public void setOnSlideListener(OnSlideListener listener) {
        mOnSlideListener = listener;
    }

    /** Slides the row back closed. */
    public void shrink() {
        if (getScrollX() != 0) {
            scrollTo(0, 0);
            notifySlide(SLIDE_STATUS_OFF);
        }
    }

    private void notifySlide(int status) {
        if (mOnSlideListener != null) {
            mOnSlideListener.onSlide(this, status);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!scroll) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = event.getX();
                mSliding = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - mDownX) > mTouchSlop) {
                    mSliding = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    notifySlide(SLIDE_STATUS_START_SCROLL);
                }
                break;
            default:
                break;
        }
        return mSliding;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scroll) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = event.getX();
                mSliding = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mSliding && Math.abs(event.getX() - mDownX) > mTouchSlop) {
                    mSliding = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    notifySlide(SLIDE_STATUS_START_SCROLL);
                }
                if (mSliding) {
                    int x = getScrollX() + Math.round(mLastX - event.getX());
                    scrollTo(Math.max(0, Math.min(mHolderWidth, x)), 0);
                }
                mLastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                if (!mSliding) {
                    // A tap: the row consumed the touch, so it hands the item click on to its list.
                    if (getParent() instanceof AdapterView) {
                        AdapterView<?> list = (AdapterView<?>) getParent();
                        int position = list.getPositionForView(this);
                        if (position != AdapterView.INVALID_POSITION) {
                            list.performItemClick(this, position, list.getItemIdAtPosition(position));
                        }
                    }
                    return true;
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                if (mSliding) {
                    boolean open = getScrollX() > mHolderWidth / 2;
                    scrollTo(open ? mHolderWidth : 0, 0);
                    notifySlide(open ? SLIDE_STATUS_ON : SLIDE_STATUS_OFF);
                    mSliding = false;
                }
                return true;
            default:
                return true;
        }
    }
}
