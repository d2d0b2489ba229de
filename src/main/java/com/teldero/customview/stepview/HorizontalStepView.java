package com.teldero.customview.stepview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The step indicator with the name of each step (its date) below it.
 */
public class HorizontalStepView extends LinearLayout {
	private final HorizontalStepsViewIndicator indicator;
	private final LinearLayout textLayout;

	public HorizontalStepView(Context context) {
		this(context, null);
	}

	public HorizontalStepView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		indicator = new HorizontalStepsViewIndicator(context);
		addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		textLayout = new LinearLayout(context);
		addView(textLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public HorizontalStepView setStepsViewIndicatorUnCompletedLineColor(int color) {
		indicator.setUnCompletedLineColor(color);
		return this;
	}

	/** Steps 0 to position are done; -1 for none. */
	public HorizontalStepView setStepsViewIndicatorComplectingPosition(int position) {
		indicator.setComplectingPosition(position);
		return this;
	}

	public HorizontalStepView setStepViewTexts(List<String> texts) {
		textLayout.removeAllViews();
		for (int i = 0; i < HorizontalStepsViewIndicator.stepCount; i++) {
			TextView text = new TextView(getContext());
			text.setGravity(Gravity.CENTER);
			text.setTextSize(11);
			text.setTextColor(0xFF999999);
			text.setText(i < texts.size() ? texts.get(i) : "");
			textLayout.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		return this;
	}

	public void setStepsViewIndicatorAwardIcon(Drawable icon) {
		indicator.setAwardIcon(icon);
	}
}
