package com.teldero.customview.customgridview;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

/**
 * The goods grid that refreshes on pull, with header views (a HeaderGridView); isFlush tells the
 * screen whether the next answer replaces its list.
 */
public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<HeaderGridView> {
	private boolean isFlush;

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected HeaderGridView createRefreshableView(Context context, AttributeSet attrs) {
		HeaderGridView gridView = new HeaderGridView(context, attrs);
		gridView.setId(android.R.id.list);
		return gridView;
	}

	public boolean isFlush() {
		return isFlush;
	}

	public void setIsFlush(boolean isFlush) {
		this.isFlush = isFlush;
	}
}
