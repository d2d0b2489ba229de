package com.teldero.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.teldero.customview.listview.ExpandListview;

/**
 * A list inside a scrolling page: ExpandListview, shown at its full height.
 */
public class ScrollListView extends ExpandListview {

	public ScrollListView(Context context) {
		super(context);
	}

	public ScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
