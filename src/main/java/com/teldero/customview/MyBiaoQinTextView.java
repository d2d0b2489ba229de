/*
 * A subclass of the library's BiaoQinTextView that passes both constructors straight through and
 * adds no behaviour of its own.
 */
package com.teldero.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.library.mierviews.view.BiaoQinTextView;

/**
 * 包含表情逻辑的TextView
 */
public class MyBiaoQinTextView extends BiaoQinTextView {

	public MyBiaoQinTextView(Context context) {
		super(context);
	}

	public MyBiaoQinTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
