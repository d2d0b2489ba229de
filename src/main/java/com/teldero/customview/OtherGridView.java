package com.teldero.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A channel grid of the channel page: MyGridView, shown at its full height.
 */
public class OtherGridView extends MyGridView {

	public OtherGridView(Context context) {
		super(context);
	}

	public OtherGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
