package com.teldero.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 扇形进度: a circle filled clockwise from the top as a sector of percent (0 to 100).
 */
public class SectorProgressView extends View {
	private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private float percent;

	public SectorProgressView(Context context) {
		this(context, null);
	}

	public SectorProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		bgPaint.setColor(0x66000000);
		fgPaint.setColor(0xCCFFFFFF);
	}

	public void setPercent(float percent) {
		this.percent = Math.max(0, Math.min(100, percent));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		float left = (getWidth() - size) / 2;
		float top = (getHeight() - size) / 2;
		oval.set(left, top, left + size, top + size);
		canvas.drawOval(oval, bgPaint);
		canvas.drawArc(oval, -90, 360 * percent / 100, true, fgPaint);
	}
}
