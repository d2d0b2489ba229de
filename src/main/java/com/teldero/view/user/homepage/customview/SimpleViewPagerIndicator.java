package com.teldero.view.user.homepage.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab titles above a ViewPager: one title per page, a line under the selected page that follows
 * the pager's scrolling, and a click on a title reported with its position.
 */
public class SimpleViewPagerIndicator extends LinearLayout {
	private final Paint paint = new Paint();
	private OnIndicatorTitleClickListener listener;
	private int selected;
	private float offset;
	private int strokeWidth = 4;
	private float mTextSize = 16;

	public interface OnIndicatorTitleClickListener {
		void onClick(int position);
	}

	public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
		paint.setColor(0xFF3F7FD0);
	}

	public void setTitles(String[] titles) {
		removeAllViews();
		for (int i = 0; i < titles.length; i++) {
			TextView title = new TextView(getContext());
			title.setGravity(Gravity.CENTER);
			title.setTextSize(mTextSize);
			title.setText(titles[i]);
			final int position = i;
			title.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(position);
					}
				}
			});
			addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		pageSelect(selected);
	}

	public void updataTitle(String title, int position) {
		if (position < getChildCount()) {
			((TextView) getChildAt(position)).setText(title);
		}
	}

	public void setOnIndicatorTitleClick(OnIndicatorTitleClickListener listener) {
		this.listener = listener;
	}

	public void setmTextSize(float textSize) {
		mTextSize = textSize;
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextSize(textSize);
		}
	}

	public void setStrokeWidth(int strokeWidth) {
		this.strokeWidth = strokeWidth;
		invalidate();
	}

	/** Follows ViewPager.onPageScrolled: the line sits between position and position + 1. */
	public void scroll(int position, float positionOffset) {
		offset = position + positionOffset;
		invalidate();
	}

	public void pageSelect(int position) {
		selected = position;
		offset = position;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == position);
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int count = getChildCount();
		if (count > 0) {
			float tabWidth = getWidth() / (float) count;
			canvas.drawRect(offset * tabWidth, getHeight() - strokeWidth, (offset + 1) * tabWidth, getHeight(), paint);
		}
	}
}
