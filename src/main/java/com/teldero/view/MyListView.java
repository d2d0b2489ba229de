/*
 * A vertical LinearLayout that creates one child view per adapter item directly, without recycling
 * or scrolling.
 */
package com.teldero.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

public class MyListView extends LinearLayout {

	private BaseAdapter adapter;

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttr(attrs);
	}

	public MyListView(Context context) {
		super(context);
		initAttr(null);
	}

	public BaseAdapter getAdapter() {
		return adapter;
	}

	public void initAttr(AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
	}

	public void notifyChange() {
		// Only appends views for positions from the current child count up to the adapter count.
		// Existing children are not rebound, and a smaller count removes nothing.
		for (int i = getChildCount(); i < adapter.getCount(); i++) {
			addView(adapter.getView(i, null, null), i);
		}
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		notifyChange();
	}

	public void updateData(int list_size) {
		// Inserts the view for position 0 at the top. When list_size is 10 or more, it also
		// removes the child at index adapter.getCount().
		addView(adapter.getView(0, null, null), 0);
		if (list_size >= 10)
			removeViewAt(adapter.getCount());
	}
}
