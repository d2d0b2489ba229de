package com.teldero.view.shop.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The image gallery pager of the goods detail screen.
 */
public class RedViewPager extends ViewPager {

	public RedViewPager(Context context) {
		super(context);
	}

	public RedViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
