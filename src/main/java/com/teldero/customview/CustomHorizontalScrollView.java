/*
 * HorizontalScrollView that clears the shared AppConstants.backSwipeAllowed flag on every touch
 * event it receives, then handles scrolling as usual.
 */
package com.teldero.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.teldero.config.AppConstants;

public class CustomHorizontalScrollView extends HorizontalScrollView{

	public CustomHorizontalScrollView(Context context) {
		super(context);
	}
	public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public CustomHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// This class only ever sets the flag to false; it never restores it.
		AppConstants.backSwipeAllowed=false;
		return super.onTouchEvent(ev);
	}
	

}
