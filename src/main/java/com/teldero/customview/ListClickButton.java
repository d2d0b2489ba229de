package com.teldero.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button inside a list row; it takes the click itself so the row is not clicked too.
 */
public class ListClickButton extends Button {

	public ListClickButton(Context context) {
		this(context, null);
	}

	public ListClickButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(false);
	}
}
