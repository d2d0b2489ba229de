/*
 * A shop-carousel pager that pauses the mall fragment's static auto-scroll flag while a finger
 * touches it and restores it when the gesture ends. Exceptions from the base pager's touch
 * handling are caught and printed, and the event is reported as unhandled.
 */
package com.teldero.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.teldero.view.shop.fragment.ShoppingMallFragment;

/**
 * 商城轮播viewpager
 */

public class WrapViewPager extends MyViewPager {

    private boolean disallowTouch;

    public WrapViewPager(Context context) {
        this(context, null);
    }

    public WrapViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // Pauses the mall's automatic paging while a finger is down or moving and
                    // resumes it on lift or when the gesture is cancelled.
                    ShoppingMallFragment.autoScrollEnabled = false;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    ShoppingMallFragment.autoScrollEnabled = true;
                    break;
            }
            // The flag is updated before this check, so auto-scroll still pauses and resumes even
            // when touches are refused.
            if (disallowTouch) {
                return false;
            }
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            // Exceptions here are handled the same way, returning false so the children keep
            // receiving the gesture.
            return super.onInterceptTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
