/*
 * A ListView that measures itself tall enough for all its rows rather than to the height its
 * parent offers.
 */
package com.teldero.customview.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ExpandListview extends ListView {

	public ExpandListview(Context context) {
		super(context);
	}

	public ExpandListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpandListview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// measure with a huge AT_MOST height so every item is laid out
		try {  
			// MeasureSpec keeps the mode in the top two bits, so MAX_VALUE >> 2 is the largest
			// size that fits beside it.
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec( Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));  
		} catch (Exception e) {
			e.printStackTrace();
			// If the expanded measure throws, the list is measured again with the parent's
			// original spec.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);  
		}  
	}

}
