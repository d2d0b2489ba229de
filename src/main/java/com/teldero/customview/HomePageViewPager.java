/*
 * Swiping can be turned off here: while scrollable is false, both touch hooks return false, so the
 * pager neither intercepts gestures meant for its children nor pages. Page changes made from code
 * do not go through these hooks.
 */
package com.teldero.customview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 针对首页进行修改---->能否左右滑动
 */
public class HomePageViewPager extends ViewPager {

    public HomePageViewPager(@NonNull Context context) {
        super(context);
    }

    public HomePageViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts as true, so the pager acts as a normal ViewPager until setScrollable(false) is
     * called.
     */
    private boolean scrollable = true;

    public void setScrollable(boolean canScroll) {
        this.scrollable = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(scrollable)return super.onInterceptTouchEvent(ev);
        return  false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(scrollable)return super.onTouchEvent(ev);
        return  false;
    }


}
