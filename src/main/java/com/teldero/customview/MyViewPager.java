/*
 * A ViewPager that decides for each gesture whether its parent may intercept touches. It also
 * catches exceptions from ViewPager's own touch handling. A down within 50 px of the left edge
 * lets the parent intercept. Otherwise the pager keeps the touch until a move shows the direction.
 * Up and cancel clear the state and give interception back to the parent.
 */
package com.teldero.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyViewPager extends ViewPager {

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyViewPager(Context context) {
		super(context);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {

		case MotionEvent.ACTION_DOWN:
			try {
				downX = ev.getX();

				downY = ev.getY();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 0 means no direction decided yet, 1 horizontal, 2 vertical.
			scrollDirection = 0; // 重置滑动状态

			// 靠近左边缘时允许父容器拦截，否则禁止父容器拦截
			if (downX < 50) {
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(false);
				}
			} else {
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}

			break;

		case MotionEvent.ACTION_MOVE:
			// && binds tighter than ||, so this reads (undecided and dx > 30) or dy > 10. For
			// example dx 40 and dy 5 is horizontal, so the parent is blocked. dx 20 and dy 15 is
			// vertical, so the parent may intercept, and any later move with dy over 10 decides
			// again.
			if (scrollDirection == 0
					&& Math.abs(ev.getX() - downX) > 30
					|| Math.abs(ev.getY() - downY) > 10) {// 横向滑动30或者纵向滑动10后才开始算作有效的滑动，这种情况下才可向父组件请求拦截点击事件。
				try {
					boolean direction = Math.abs(ev.getX() - downX) > Math.abs(ev
							.getY() - downY);
					if (getParent() != null) {
						getParent().requestDisallowInterceptTouchEvent(
								direction);
					}
					scrollDirection = direction ? 1 : 2;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			break;
		// UP falls through to CANCEL, so both reset the state the same way.
		case MotionEvent.ACTION_UP:

		case MotionEvent.ACTION_CANCEL:

			scrollDirection = 0; // 重置滑动状态
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			break;
		default:
			break;

		}

		boolean superBool = false;
		try {

			// An exception from ViewPager is printed and the event is reported as not consumed.
			superBool = super.dispatchTouchEvent(ev);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return superBool;// 返回true，事件被消费不再分发给其它view,不再交由onTouchEvent处理
	}

	@Override
	public boolean onTouchEvent(MotionEvent arg0) {
		// While touchDisabled is true, the pager skips its own paging on touch and reports the
		// event as not consumed.
		if (touchDisabled) {
			return false;
		}
		boolean superBool = false;
		try {
			superBool = super.onTouchEvent(arg0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return superBool;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		boolean superBool = false;
		try {
			superBool = super.onInterceptTouchEvent(arg0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return superBool;

	}

	/**
	 * Coordinates of the last down, which each move is measured against.
	 */
	private float downX;
	private float downY;
	private int scrollDirection = 0;

	private boolean touchDisabled;
}
