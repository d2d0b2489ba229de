/*
 * Draws an optional text label on top of the progress bar, positioned by the current progress, and
 * can reserve extra height for a drawable read from styled attributes. setContent stores the label
 * and asks for a redraw, and onDraw sizes the text from the view's height.
 */
package com.teldero.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.teldero.app.R;

public class IndicatorProgressBar extends ProgressBar {
	int indicatorColor;
	private TextPaint textPaint;
	private Drawable indicatorDrawable;
	private String content;

	// Constructors
	public IndicatorProgressBar(Context context) {
		this(context, null);
	}

	public IndicatorProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public IndicatorProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttrs(context, attrs, defStyle);
	}

	private void initAttrs(Context context, AttributeSet attrs, int defStyle) {
		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.density = getResources().getDisplayMetrics().density;
		textPaint.setColor(Color.WHITE);
		textPaint.setTextAlign(Paint.Align.CENTER);

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IndicatorProgressBar, defStyle, 0);
		if (typedArray != null) {
			// Attributes are read by index 1 and 2 of the IndicatorProgressBar styleable, and the
			// color falls back to white.
			indicatorDrawable = typedArray.getDrawable(1);
			indicatorColor = typedArray.getColor(2, Color.WHITE);
			typedArray.recycle();
		}

	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (indicatorDrawable != null) {
			int width = getMeasuredWidth();
			// copyBounds returns the drawable's current bounds, so the extra height stays zero
			// until bounds have been set on the drawable.
			int indicatorHeight = indicatorDrawable.copyBounds().height();
			int height = getMeasuredHeight() + indicatorHeight;
			setMeasuredDimension(width, height);
		}
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!TextUtils.isEmpty(content)) {
			int textLeft;
			canvas.save();
			double measuredWidth = getWidth();
			int measuredHight = getHeight();
			// The text size is the view height minus 5 pixels, so a 30-pixel bar gets 25-pixel
			// text.
			int level = measuredHight - 5;
			textPaint.setTextSize(level);
			double progress = getProgress();
		    // At progress 30 or below, the label starts at textLeft instead of centering on it,
		    // which keeps it from spilling past the left edge.
		    if(progress <= 30){
		    	textPaint.setTextAlign(Paint.Align.LEFT);
		    }else{
		    	textPaint.setTextAlign(Paint.Align.CENTER);
		    }
			// textLeft is the midpoint of the filled part, treating progress as a percentage:
			// progress 60 on a 400-pixel bar gives 60/100*400/2 = 120.
			textLeft = (int) ((progress/100*measuredWidth)/2);
			// The baseline is half the height plus half the text size minus 1, so a 30-pixel bar
			// gives 15+12-1 = 26.
			int text_Hight = measuredHight/2+level/2-1;
			canvas.drawText(content, textLeft, text_Hight, textPaint);
			canvas.restore();
		}
	}

	public void setContent(String content) {
		this.content = content;
		// invalidate schedules onDraw so the new label shows, and a null or empty label draws no
		// text.
		invalidate();
	}

	public String getContent() {
		return content;
	}
}
