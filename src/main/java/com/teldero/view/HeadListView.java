/*
 * A pull-to-refresh list that draws a pinned section header over its rows. The adapter must
 * implement PinnedHeaderAdapter: for a given position it reports whether the header is hidden,
 * pinned, or being pushed, and it fills the header view. configureHeaderView places and fades the
 * header according to that state, and dispatchDraw paints it after the rows. The header size comes
 * from onMeasure and its position from onLayout, so configureHeaderView uses the last measured
 * headerWidth and headerHeight.
 */
package com.teldero.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class HeadListView extends PullToRefreshListView {
	private View pinnedHeaderView;
	private PinnedHeaderAdapter adapter;
	private boolean headerVisible;
	private int headerWidth;
	private int headerHeight;

	public HeadListView(Context context) {
		super(context);
	}

	public HeadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Takes the first visible position. Does nothing until a header view has been set, and any
	 * state other than 0, 1 or 2 leaves headerVisible as it was.
	 */
	public void configureHeaderView(int position) {
		if (pinnedHeaderView == null)
			return;
		switch (adapter.getHeaderState(position)) {
		case 0: {
			// header hidden
			headerVisible = false;
			break;
		}
		case 1: {
			// header pinned at the top
			adapter.configureHeader(pinnedHeaderView, position, 255);
			// Re-lays out the header only when it has moved, so a settled header is not laid out
			// again on every call.
			if (pinnedHeaderView.getTop() != 0)
				pinnedHeaderView.layout(0, 0, headerWidth, headerHeight);
			headerVisible = true;
			break;
		}
		case 2: {
			// header pushed up by the next section
			View firstView = ((ListView) getRefreshableView()).getChildAt(0);
			int bottom = firstView.getBottom();
			// This local shadows the field: the offset uses the header's current height, while the
			// layout below uses the measured field.
			int headerHeight = pinnedHeaderView.getHeight();
			int y;
			int alpha;
			if (bottom < headerHeight) {
				y = bottom - headerHeight;
				alpha = 255 * (headerHeight + y) / headerHeight;
			} else {
				y = 0;
				alpha = 255;
			}
			adapter.configureHeader(pinnedHeaderView, position, alpha);
			if (pinnedHeaderView.getTop() != y)
				pinnedHeaderView.layout(0, y, headerWidth, this.headerHeight + y);
			headerVisible = true;
			break;
		}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerVisible) {
			// Drawn after the rows so the header stays on top of them.
			drawChild(canvas, pinnedHeaderView, getDrawingTime());
		}
	}

	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (pinnedHeaderView != null) {
			pinnedHeaderView.layout(0, 0, headerWidth, headerHeight);
			// Resets the header to the top and then applies the state for the first visible row.
			configureHeaderView(((ListView) getRefreshableView())
					.getFirstVisiblePosition());
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (pinnedHeaderView != null) {
			// The header is measured with the list's own specs, and its measured size is cached
			// for layout.
			measureChild(pinnedHeaderView, widthMeasureSpec, heightMeasureSpec);
			headerWidth = pinnedHeaderView.getMeasuredWidth();
			headerHeight = pinnedHeaderView.getMeasuredHeight();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// The cast throws ClassCastException if the adapter does not implement
		// PinnedHeaderAdapter.
		this.adapter = (PinnedHeaderAdapter) adapter;
	}

	public void setPinnedHeaderView(View pinnedHeaderView) {
		this.pinnedHeaderView = pinnedHeaderView;
		if (this.pinnedHeaderView != null) {
			// Fading edges are turned off while a header is pinned. requestLayout then measures
			// and places the new header.
			setFadingEdgeLength(0);
		}
		requestLayout();
	}
}
