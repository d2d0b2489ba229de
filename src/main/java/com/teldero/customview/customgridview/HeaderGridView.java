package com.teldero.customview.customgridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with header views above its items, each header as wide as the whole grid (it takes
 * a full row of cells).
 */
public class HeaderGridView extends GridView {
	private final List<View> headers = new ArrayList<View>();
	private ListAdapter adapter;

	public HeaderGridView(Context context) {
		super(context);
	}

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addHeaderView(View view) {
		headers.add(view);
		setAdapter(adapter);
	}

	public boolean removeHeaderView(View view) {
		boolean removed = headers.remove(view);
		setAdapter(adapter);
		return removed;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		super.setAdapter(adapter == null && headers.isEmpty() ? null : new HeaderAdapter());
	}

	private int columns() {
		return Math.max(1, getNumColumns());
	}

	/** Holds a header and lays it out across the grid's full width from its left edge. */
	private class FullWidthLayout extends FrameLayout {
		FullWidthLayout(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
					- HeaderGridView.this.getPaddingRight();
			super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
		}

		@Override
		protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
			int realLeft = HeaderGridView.this.getPaddingLeft();
			if (realLeft != left)
				offsetLeftAndRight(realLeft - left);
			super.onLayout(changed, left, top, right, bottom);
		}
	}

	private class HeaderAdapter extends BaseAdapter {
		private int headerCells() {
			return headers.size() * columns();
		}

		@Override
		public int getCount() {
			return headerCells() + (adapter == null ? 0 : adapter.getCount());
		}

		@Override
		public Object getItem(int position) {
			return position < headerCells() ? null : adapter.getItem(position - headerCells());
		}

		@Override
		public long getItemId(int position) {
			return position < headerCells() ? -1 : adapter.getItemId(position - headerCells());
		}

		@Override
		public boolean isEnabled(int position) {
			return position >= headerCells() && adapter.isEnabled(position - headerCells());
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public int getViewTypeCount() {
			return adapter == null ? 1 : adapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return position < headerCells() ? AdapterView.ITEM_VIEW_TYPE_IGNORE : adapter.getItemViewType(position - headerCells());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position >= headerCells())
				return adapter.getView(position - headerCells(), convertView, parent);
			View header = headers.get(position / columns());
			if (position % columns() != 0) {
				// the other cells of a header's row: empty, as high as the header
				View filler = new View(getContext());
				filler.setMinimumHeight(header.getHeight());
				return filler;
			}
			if (header.getParent() instanceof FullWidthLayout) {
				return (View) header.getParent();
			}
			if (header.getParent() != null)
				((ViewGroup) header.getParent()).removeView(header);
			FullWidthLayout container = new FullWidthLayout(getContext());
			container.addView(header);
			return container;
		}
	}
}
