package com.teldero.view.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds two pages stacked one screen apart: the top view (the goods page) and the bottom view (its
 * details). Pulling up past a third of the height once the top view is scrolled to its end shows
 * the bottom view; pulling down at the bottom view's start goes back to the top.
 */
public class ScrollViewContainer extends ViewGroup {
	private View topView, bottomView;
	private boolean showingBottom;
	private float lastY;
	private int offset;
	private boolean dragging;

	public ScrollViewContainer(Context context) {
		super(context);
	}

	public ScrollViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		topView = getChildAt(0);
		bottomView = getChildAt(1);
		int height = getMeasuredHeight();
		int base = (showingBottom ? -height : 0) + offset;
		topView.layout(0, base, getMeasuredWidth(), base + height);
		if (bottomView != null) {
			bottomView.layout(0, base + height, getMeasuredWidth(), base + 2 * height);
		}
	}

	public View getBottomView() {
		return bottomView;
	}

	/**
	 * Goes back to the top view. Returns whether the bottom view was showing.
	 */
	public boolean scrollToTop() {
		if (!showingBottom) {
			return false;
		}
		showingBottom = false;
		offset = 0;
		requestLayout();
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - lastY;
			lastY = ev.getY();
			boolean pullUp = !showingBottom && !topView.canScrollVertically(1) && (dy < 0 || offset < 0);
			boolean pullDown = showingBottom && bottomView != null && !bottomView.canScrollVertically(-1)
					&& (dy > 0 || offset > 0);
			if (pullUp || pullDown) {
				offset += (int) dy;
				offset = showingBottom ? Math.max(0, offset) : Math.min(0, offset);
				dragging = true;
				requestLayout();
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				if (Math.abs(offset) > getMeasuredHeight() / 3) {
					showingBottom = !showingBottom;
				}
				offset = 0;
				dragging = false;
				requestLayout();
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
