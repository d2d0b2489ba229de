package com.teldero.view.gamenew.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Two pages stacked one above the other, each as large as this view: the detail (first) and its
 * comments (second). Moving between them scrolls by one page height and is reported to the
 * ScrollListener.
 */
public class DetailScrollView extends ViewGroup {

	public interface ScrollListener {
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}

	/** 0 while the first page shows, 1 while the second does. */
	public int currentIndex;
	private ScrollListener scrollListener;

	public DetailScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int top = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(0, top, r - l, top + b - t);
			top += b - t;
		}
		scrollTo(0, currentIndex * (b - t));
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			scrollListener.onScrollChanged(l, t, oldl, oldt);
		}
	}

	public void setOnScrollListener(ScrollListener listener) {
		scrollListener = listener;
	}

	public void scrollToFirstView() {
		currentIndex = 0;
		scrollTo(0, 0);
	}

	public void scrollToSecondView() {
		if (getChildCount() > 1) {
			currentIndex = 1;
			scrollTo(0, getHeight());
		}
	}

	/** true shows the second page (comments), false the first. */
	public void setScrollSecondView(boolean second) {
		if (second) {
			scrollToSecondView();
		} else {
			scrollToFirstView();
		}
	}
}
