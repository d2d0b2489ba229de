package com.teldero.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 滑动标签: a row of text tabs that scrolls sideways; the selected tab is coloured and underlined,
 * and a click on a tab selects it and tells the listener.
 */
public class SlideTabView extends HorizontalScrollView {
	private final LinearLayout tabsLayout;
	private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnSlideTabItemClickListener listener;
	private int selectPos;

	public interface OnSlideTabItemClickListener {
		void itemClick(int position);
	}

	public SlideTabView(Context context) {
		this(context, null);
	}

	public SlideTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setWillNotDraw(false);
		tabsLayout = new LinearLayout(context);
		addView(tabsLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		indicatorPaint.setColor(0xFFD0021B);
	}

	public void addTextTab(List<String> names) {
		tabsLayout.removeAllViews();
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < names.size(); i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(names.get(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, 0, padding, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setSelectPos(position);
					if (listener != null)
						listener.itemClick(position);
				}
			});
			tabsLayout.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		setSelectPos(0);
	}

	public void setSlideTabItemClickListener(OnSlideTabItemClickListener listener) {
		this.listener = listener;
	}

	public void setSelectPos(int position) {
		selectPos = position;
		for (int i = 0; i < tabsLayout.getChildCount(); i++) {
			((TextView) tabsLayout.getChildAt(i)).setTextColor(i == position ? 0xFFD0021B : 0xFF333333);
		}
		View tab = tabsLayout.getChildAt(position);
		if (tab != null)
			smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View tab = tabsLayout.getChildAt(selectPos);
		if (tab != null) {
			float lineHeight = 2 * getResources().getDisplayMetrics().density;
			canvas.drawRect(tab.getLeft(), getHeight() - lineHeight, tab.getRight(), getHeight(), indicatorPaint);
		}
	}
}
