/*
 * A pull-to-refresh list view that adds two public flags, replayEnabled and isFlushing, for
 * callers to set and read. Its constructors pass straight through to the library base class, and
 * its layout and scroll overrides only call the superclass, so its behaviour is the base list's.
 */
package com.teldero.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ReplayListView extends PullToRefreshListView {

	/**
	 * Starts false, and nothing in this class reads or sets it, so its meaning rests with the code
	 * that uses the view.
	 */
	public boolean replayEnabled = false;
	/** True while the reply screen is loading a page, so it starts no second load. */
	public boolean isFlushing = false;

	public ReplayListView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle style){
		super(context, mode,style);
	}

	public ReplayListView(Context context, PullToRefreshBase.Mode mode) {
		super(context, mode);
		
	}

	public ReplayListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public ReplayListView(Context context) {
		super(context);
	}


	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		
		super.onScrollChanged(l, t, oldl, oldt);
		

	}

}
