package com.teldero.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A channel grid of the channel page: MyGridView, shown at its full height.
 */
public class DragGrid extends MyGridView {

	public DragGrid(Context context) {
		super(context);
	}

	public DragGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
