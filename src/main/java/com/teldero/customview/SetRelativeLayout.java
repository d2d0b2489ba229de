package com.teldero.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 设置项: a row of a settings page, laid out as a RelativeLayout and clickable as a whole.
 */
public class SetRelativeLayout extends RelativeLayout {

	public SetRelativeLayout(Context context) {
		this(context, null);
	}

	public SetRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}
}
