package com.teldero.view.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.teldero.view.shop.adapter.TagAdapter;

/**
 * A FlowLayout of selectable tags built by a TagAdapter. A tap toggles the tag's selected state,
 * keeping at most maxSelectCount tags selected (a new pick in a single-choice row replaces the old
 * one), then tells the OnTagClickListener. A tag view that comes with the plain tag "1" starts
 * selected.
 */
public class TagFlowLayout extends FlowLayout {

	public interface OnTagClickListener {
		boolean onTagClick(View view, int position, FlowLayout parent);
	}

	private OnTagClickListener onTagClickListener;
	private int maxSelectCount = -1;

	public TagFlowLayout(Context context) {
		super(context);
	}

	public TagFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMaxSelectCount(int count) {
		maxSelectCount = count;
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		onTagClickListener = listener;
	}

	@SuppressWarnings("unchecked")
	public void setAdapter(TagAdapter adapter) {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final View tagView = adapter.getView(this, i, adapter.getItem(i));
			tagView.setSelected("1".equals(tagView.getTag()));
			final int position = i;
			tagView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					toggle(v);
					if (onTagClickListener != null) {
						onTagClickListener.onTagClick(v, position, TagFlowLayout.this);
					}
				}
			});
			addView(tagView);
		}
	}

	private void toggle(View tagView) {
		if (tagView.isSelected()) {
			tagView.setSelected(false);
			return;
		}
		int selected = 0;
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i).isSelected()) {
				selected++;
			}
		}
		if (maxSelectCount == 1) {
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).setSelected(false);
			}
		} else if (maxSelectCount > 0 && selected >= maxSelectCount) {
			return;
		}
		tagView.setSelected(true);
	}
}
