package com.teldero.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The goods description page: MallWebView, under the name the shop screens use.
 */
public class ShopWebView extends MallWebView {

	public ShopWebView(Context context) {
		super(context);
	}

	public ShopWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
