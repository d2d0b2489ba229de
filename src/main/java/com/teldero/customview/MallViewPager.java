/*
 * A ViewPager that decides per gesture whether its parents may intercept touches. A drag that
 * starts at least 50 pixels from the left edge and moves more than 20 pixels sideways claims the
 * gesture; one that moves more than 20 pixels vertically while staying within 20 sideways hands it
 * back. Exceptions from the pager's touch handling are caught and the event reported as not
 * handled.
 */
package com.teldero.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 左右滑动时屏蔽父view的事件拦截，从左边缘开始的滑动不处理
 */
public class MallViewPager extends ViewPager {

	private boolean edgeStart = false;//判断边界
	private float downX = 0;
	private float downY = 0;
	
	public MallViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MallViewPager(Context context) {
		super(context);
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		try {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				// Coordinates are pixels relative to this view, so a touch-down at x 30 is an edge
				// start on any screen density and the pager then leaves its parents free to
				// intercept.
				edgeStart = downX < 50 ? true : false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!edgeStart) {
					float x = event.getX();
					float y = event.getY();
					float disX = downX - x;
					float disY = downY - y;
					if (disX > 20 || disX < -20) {//左右
						requestDisallowInterceptTouchEvent(true);//屏蔽父view事件
					} else if (disY > 20 || disY < -20) {//上下
						requestDisallowInterceptTouchEvent(false);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				break;
			case MotionEvent.ACTION_CANCEL:
				break;
			case MotionEvent.ACTION_OUTSIDE:
				break;
			default:
				break;
			}
			// Every event still reaches ViewPager; the switch only changes the parents' permission
			// to intercept.
			return super.dispatchTouchEvent(event);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returned only when dispatch threw, reporting the event as not handled.
		return false;
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			return super.onTouchEvent(event);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
