package com.teldero.customview.stepview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * The steps of a week of signing in: stepCount dots joined by a line; the steps up to the
 * completing position and the line between them are coloured, the others grey, and the last step
 * may show the award icon.
 */
public class HorizontalStepsViewIndicator extends View {
	/** The steps shown: the days of a sign-in week. */
	public static final int stepCount = 7;

	private final Paint completedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint unCompletedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int complectingPosition = -1;
	private Drawable awardIcon;

	public HorizontalStepsViewIndicator(Context context) {
		this(context, null);
	}

	public HorizontalStepsViewIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		completedPaint.setColor(0xFFFF9900);
		completedPaint.setStrokeWidth(2 * density);
		unCompletedPaint.setColor(0xFFDDDDDD);
		unCompletedPaint.setStrokeWidth(2 * density);
	}

	void setUnCompletedLineColor(int color) {
		unCompletedPaint.setColor(color);
		invalidate();
	}

	void setComplectingPosition(int position) {
		complectingPosition = position;
		invalidate();
	}

	void setAwardIcon(Drawable icon) {
		awardIcon = icon;
		invalidate();
	}

	/** The middle of step i, so the labels below can line up with it. */
	float stepCenterX(int i) {
		float cell = getWidth() / (float) stepCount;
		return cell * i + cell / 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (28 * getResources().getDisplayMetrics().density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cy = getHeight() / 2f;
		float radius = getHeight() / 5f;
		for (int i = 0; i < stepCount - 1; i++) {
			canvas.drawLine(stepCenterX(i), cy, stepCenterX(i + 1), cy, i < complectingPosition ? completedPaint : unCompletedPaint);
		}
		for (int i = 0; i < stepCount; i++) {
			if (i == stepCount - 1 && awardIcon != null) {
				int half = getHeight() / 2;
				awardIcon.setBounds((int) stepCenterX(i) - half, 0, (int) stepCenterX(i) + half, getHeight());
				awardIcon.draw(canvas);
			} else {
				canvas.drawCircle(stepCenterX(i), cy, radius, i <= complectingPosition ? completedPaint : unCompletedPaint);
			}
		}
	}
}
