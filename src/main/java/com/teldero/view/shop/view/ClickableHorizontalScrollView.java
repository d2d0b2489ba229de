package com.teldero.view.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that still reports a tap to its OnClickListener: a touch that ends
 * within the touch slop of where it started is a click, a longer move only scrolls.
 */
public class ClickableHorizontalScrollView extends HorizontalScrollView {
	private float downX, downY;
	private final int touchSlop;

	public ClickableHorizontalScrollView(Context context) {
		this(context, null);
	}

	public ClickableHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		}
		boolean handled = super.onTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_UP && isTap(ev)) {
			performClick();
		}
		return handled;
	}

	private boolean isTap(MotionEvent ev) {
		return Math.abs(ev.getX() - downX) < touchSlop && Math.abs(ev.getY() - downY) < touchSlop;
	}
}
