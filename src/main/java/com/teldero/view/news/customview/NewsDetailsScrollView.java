/*
 * A NestedScrollView whose scrolling can be switched off with a flag, and which tracks whether the
 * view has reached the bottom of its content. When the flag is false, touch, intercept and key
 * events are all consumed before the parent class sees them. Each scroll change re-measures the
 * bottom state and then forwards the offsets to an optional listener.
 */
package com.teldero.view.news.customview;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class NewsDetailsScrollView extends NestedScrollView {

	/**
	 * Bottom flag; setIsScrollBottom can change it, but the next scroll change recomputes it.
	 */
	private boolean scrollBottom = false;
	private boolean scroll = true;
	private ScrollInterface mScrollInterface;
	private float childHeight = 0;

	public void setIsScroll(boolean b) {
		scroll = b;
	}

	public boolean isScrollBottom() {
		return scrollBottom;
	}

	public void setIsScrollBottom(boolean scrollBottom) {
		this.scrollBottom = scrollBottom;
	}

	public boolean isScroll() {
		return scroll;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning true claims the touch, so the parent class never scrolls while scrolling is
		// disabled.
		if (!scroll) {
			return true;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercepting every event also keeps touches from reaching child views while scrolling is
		// disabled.
		if (!scroll) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (!scroll) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	private void init() {

	}

	public NewsDetailsScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Needs a child at index 0; NestedScrollView holds at most one child, so this is the whole
		// content.
		childHeight = getChildAt(0).getHeight();
		float mHeight = getHeight() + getScrollY();
		// Allows a 2 px tolerance: child 1000, view 600 and scrollY 398 give 1000 - 998 = 2, which
		// counts as bottom.
		if (childHeight - mHeight <= 2) {// 当前视图高度和当前的y轴坐标加起来 跟
											// 子视图高度作比较
			scrollBottom = true;
		} else {
			scrollBottom = false;
		}
		if (mScrollInterface != null) {
			mScrollInterface.onScrollChanged(l, t, oldl, oldt);
		}
	}

	public ScrollInterface getmScrollInterface() {
		return mScrollInterface;
	}

	public void setmScrollInterface(ScrollInterface mScrollInterface) {
		this.mScrollInterface = mScrollInterface;
	}

	public interface ScrollInterface {
		public void onScrollChanged(int l, int t, int oldl, int oldt);
	}
}
