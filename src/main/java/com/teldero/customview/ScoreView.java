package com.teldero.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 评分分布: one row per score level, its name, a bar as long as its share (of 100) of the longest
 * bar, and the share in per cent.
 */
public class ScoreView extends View {
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String[] names = new String[0];
	private float[] values = new float[0];
	private float maxBarWidth;

	public ScoreView(Context context) {
		this(context, null);
	}

	public ScoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setColor(0xFF999999);
		textPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
		barPaint.setColor(0xFFFF9900);
	}

	/** maxBarWidth is the length in dp of a bar for 100. */
	public void initData(String[] names, float[] values, int maxBarWidth) {
		this.names = names;
		this.values = values;
		this.maxBarWidth = maxBarWidth * getResources().getDisplayMetrics().density;
		requestLayout();
		invalidate();
	}

	private float rowHeight() {
		return textPaint.getTextSize() * 1.8f;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (rowHeight() * names.length), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float labelWidth = 0;
		for (String name : names)
			labelWidth = Math.max(labelWidth, textPaint.measureText(name));
		float gap = textPaint.getTextSize() / 2;
		for (int i = 0; i < names.length && i < values.length; i++) {
			float top = i * rowHeight();
			float baseline = top + (rowHeight() - textPaint.ascent() - textPaint.descent()) / 2;
			canvas.drawText(names[i], 0, baseline, textPaint);
			float left = labelWidth + gap;
			float right = left + maxBarWidth * values[i] / 100;
			float barTop = top + rowHeight() / 3;
			canvas.drawRect(left, barTop, right, top + rowHeight() * 2 / 3, barPaint);
			canvas.drawText(Math.round(values[i]) + "%", right + gap, baseline, textPaint);
		}
	}
}
