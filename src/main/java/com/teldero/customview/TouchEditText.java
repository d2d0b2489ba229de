/*
 * An EditText that keeps its parent from intercepting a touch gesture in progress: every
 * dispatched event asks the parent not to intercept, and an up event withdraws that request before
 * the event reaches the normal dispatch.
 */
package com.teldero.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class TouchEditText extends EditText {

	public TouchEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public TouchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public TouchEditText(Context context) {
		super(context);

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		getParent().requestDisallowInterceptTouchEvent(true);
		final int action = event.getAction();
		// Masking with 0xff keeps only the action code, so an up event is matched even when
		// pointer bits are set.
		switch (action & 0xff) {
		case MotionEvent.ACTION_UP:
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}

		return super.dispatchTouchEvent(event);
	}

}
