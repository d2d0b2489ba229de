/*
 * A CustomListView whose header always gets a fixed top padding of 356 pixels and no other
 * padding. The three constructors only pass their arguments on to the base class.
 */
package com.teldero.view.earn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.teldero.customview.CustomListView;

public class EarnListView extends CustomListView {

	public EarnListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public EarnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EarnListView(Context context) {
		super(context);
	}
	@Override
	protected void setHeaderPadding(View header) {
		header.setPadding(0, 356, 0, 0);
	}

}
