package com.teldero.view.user.homepage.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A line under the selected one of a fixed number of equal tabs, following the pager's scrolling.
 */
public class SimpleIndicator extends View {
	private final Paint paint = new Paint();
	private int count = 1;
	private float offset;

	public SimpleIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFF3F7FD0);
	}

	public void setIndicatorCount(int count) {
		this.count = count;
		invalidate();
	}

	/** Follows ViewPager.onPageScrolled: the line sits between position and position + 1. */
	public void scroll(int position, float positionOffset) {
		offset = position + positionOffset;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float tabWidth = getWidth() / (float) count;
		canvas.drawRect(offset * tabWidth, 0, (offset + 1) * tabWidth, getHeight(), paint);
	}
}
