/*
 * A ScrollView that passes every vertical offset to an optional ScrollListener. It calls
 * NewsUiCallback.changeUI once each time the offset crosses 200 px in either direction. isAtTop
 * remembers which side of the threshold the view is on, so the callback runs on a crossing and not
 * on every scroll step.
 */
package com.teldero.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.teldero.callback.ScrollListener;
import com.teldero.detail.NewsUiCallback;

public class MyScrollView extends ScrollView {

	public ScrollListener getScrollListener() {
		return scrollListener;
	}

	public void setScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	private ScrollListener scrollListener;

	private NewsUiCallback handlerUi;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Scrolling from 150 to 250 fires once, and 250 to 300 does not fire; an offset of exactly
		// 200 matches neither branch and leaves the state as it is.
		if (t > 200 && isAtTop) {
			if (handlerUi != null) {
				handlerUi.changeUI();
			}
			isAtTop = false;
		} else if (t < 200 && !isAtTop) {
			if (handlerUi != null) {
				handlerUi.changeUI();
			}
			isAtTop = true;
		}
		if (scrollListener != null) {
			scrollListener.onScroll(t);
		}
		super.onScrollChanged(l, t, oldl, oldt);
	}

	public void setHandlerUi(NewsUiCallback handlerUi2) {
		this.handlerUi = handlerUi2;
	}

	/**
	 * Starts true, matching a view that begins at offset 0.
	 */
	private boolean isAtTop = true;
}
