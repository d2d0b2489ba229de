package com.teldero.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动选择: a line with one point per choice and its name below; a touch selects the nearest
 * point, which is drawn larger, and tells the listener its index.
 */
public class SlideSelectView extends View {
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String[] strings = new String[0];
	private int currentPosition;
	private SelectListener selectListener;

	public interface SelectListener {
		void onSelect(int number);
	}

	public SlideSelectView(Context context) {
		this(context, null);
	}

	public SlideSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		linePaint.setColor(0xFFCCCCCC);
		linePaint.setStrokeWidth(2 * density);
		pointPaint.setColor(0xFFD0021B);
		textPaint.setColor(0xFF666666);
		textPaint.setTextSize(13 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setString(String[] strings) {
		this.strings = strings == null ? new String[0] : strings;
		invalidate();
	}

	public void setCurrentPosition(int position) {
		currentPosition = Math.max(0, Math.min(position, strings.length - 1));
		invalidate();
	}

	public void setOnSelectListener(SelectListener selectListener) {
		this.selectListener = selectListener;
	}

	private float pointX(int index) {
		float margin = getHeight() / 2f;
		if (strings.length < 2)
			return getWidth() / 2f;
		return margin + (getWidth() - 2 * margin) * index / (strings.length - 1);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (48 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (strings.length == 0)
			return;
		float lineY = getHeight() / 3f;
		float radius = getHeight() / 12f;
		canvas.drawLine(pointX(0), lineY, pointX(strings.length - 1), lineY, linePaint);
		for (int i = 0; i < strings.length; i++) {
			canvas.drawCircle(pointX(i), lineY, i == currentPosition ? radius * 2 : radius, pointPaint);
			canvas.drawText(strings[i], pointX(i), getHeight() - textPaint.descent(), textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (strings.length == 0)
			return false;
		int nearest = 0;
		for (int i = 1; i < strings.length; i++) {
			if (Math.abs(event.getX() - pointX(i)) < Math.abs(event.getX() - pointX(nearest)))
				nearest = i;
		}
		if (nearest != currentPosition) {
			currentPosition = nearest;
			invalidate();
		}
		if (event.getAction() == MotionEvent.ACTION_UP && selectListener != null) {
			selectListener.onSelect(currentPosition);
		}
		return true;
	}
}
