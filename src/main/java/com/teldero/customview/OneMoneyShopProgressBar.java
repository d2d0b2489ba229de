package com.teldero.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 一元夺宝进度条: a rounded bar filled as far as the shares sold of all shares; with the image
 * shown, a dot marks where the fill ends.
 */
public class OneMoneyShopProgressBar extends View {
	private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private int progress;
	private int max = 100;
	private boolean imageVisible;

	public OneMoneyShopProgressBar(Context context) {
		this(context, null);
	}

	public OneMoneyShopProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		trackPaint.setColor(0xFFE5E5E5);
		fillPaint.setColor(0xFFF9630E);
	}

	public void setProgress(int progress, int max) {
		this.max = max <= 0 ? 1 : max;
		this.progress = Math.max(0, Math.min(progress, this.max));
		invalidate();
	}

	public void setImageVisible() {
		imageVisible = true;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (8 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		float barHeight = imageVisible ? h / 2 : h;
		float top = (h - barHeight) / 2;
		float radius = barHeight / 2;
		rect.set(0, top, getWidth(), top + barHeight);
		canvas.drawRoundRect(rect, radius, radius, trackPaint);
		float end = getWidth() * progress / (float) max;
		rect.set(0, top, end, top + barHeight);
		canvas.drawRoundRect(rect, radius, radius, fillPaint);
		if (imageVisible && progress > 0) {
			canvas.drawCircle(Math.max(h / 2, Math.min(end, getWidth() - h / 2)), h / 2, h / 2, fillPaint);
		}
	}
}
