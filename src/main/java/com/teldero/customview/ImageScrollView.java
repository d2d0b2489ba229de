/*
 * Lets this ScrollView claim a gesture only when an attached TextView has three or more lines and
 * the touch lands at or past a bound worked out from the screen height. setView attaches the text
 * and computes the bounds; with no text attached, touches go straight to the plain ScrollView.
 * overScrollBy moves both bounds by each change in scroll position.
 */
package com.teldero.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;
import android.widget.TextView;

import com.teldero.utils.ScreenUtils;

public class ImageScrollView extends ScrollView {
	private int lastScrollY;
	private boolean allowClick;

	public boolean isAllowClick() {
		return allowClick;
	}

	public void setAllowClick(boolean allowClick) {
		this.allowClick = allowClick;
	}

	public ImageScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ImageScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageScrollView(Context context) {
		super(context);
	}
	private TextView textView;
	public void setView(TextView childAt) {
		textView = childAt;
		getMHight();
	}

	private void getMHight() {
		
		// upperBound is the screen height minus 180dp in pixels and lowerBound is the height minus
		// 400dp, so lowerBound starts as the smaller of the two.
		upperBound = ScreenUtils.getHeightPixels() - ScreenUtils.Dp2Px(getContext(), 180);
		lowerBound = ScreenUtils.getHeightPixels() - ScreenUtils.Dp2Px(getContext(), 400);
	}

	private int upperBound;
	private int lowerBound;

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

	}

	private int touchY;

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
			// When the touch began below upperBound, the scroll goes through without moving the
			// bounds.
			if (touchY < upperBound ) {
				return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
						scrollRangeX, scrollRangeY, maxOverScrollX,
						maxOverScrollY, isTouchEvent);
			}
			if (lastScrollY != scrollY) {
				// A scroll of d pixels lowers upperBound and raises lowerBound by d each, for
				// example 1380/720 becomes 1280/820 after a 100-pixel scroll.
				upperBound -= (scrollY - lastScrollY);
				lowerBound += (scrollY - lastScrollY);
				lastScrollY = scrollY;
			}

		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
				scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY,
				isTouchEvent);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		try {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (textView != null) {
					// A lowerBound of zero is treated as not yet computed, so the bounds are
					// filled in on the first touch.
					if (lowerBound == 0){
						getMHight();
					}
					// Adding lowerBound to the view-relative y puts the touch on the same scale as
					// upperBound.
					touchY = (int) event.getY() + lowerBound;
					// Short text, or a touch before upperBound, gives the gesture back to the
					// parent and declines the event.
					if (textView.getLineCount() >= 3
							&& touchY >= upperBound) {
					} else {
						setFocusable(false);
						getParent().requestDisallowInterceptTouchEvent(false);
						return false;
					}
					int lineCount = textView.getLineCount();
					if (lineCount < 3) {
						setFocusable(false);
						getParent().requestDisallowInterceptTouchEvent(false);
						return false;
					}
					setFocusable(true);
					// Stops the parent from intercepting, so this view keeps the rest of the
					// gesture; only ACTION_DOWN makes this choice.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			return super.dispatchTouchEvent(event);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

}
