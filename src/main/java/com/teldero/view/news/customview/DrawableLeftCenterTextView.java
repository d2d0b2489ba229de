/*
 * Centres a TextView's left compound drawable and its text as one block by shifting the canvas
 * before the normal TextView drawing runs.
 */
package com.teldero.view.news.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("DrawAllocation")
public class DrawableLeftCenterTextView extends TextView {

    public DrawableLeftCenterTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DrawableLeftCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableLeftCenterTextView(Context context) {
        super(context);
    }

    /**
     * The shift is half the spare width. For a 300px view, 100px text, a 24px drawable and 6px
     * padding, the body is 130px and the canvas moves right by 85px.
     */
    protected void onDraw (Canvas canvas) {
        Drawable drawableLeft = null;
        
        Drawable[] drawables = getCompoundDrawables();
        if (drawables != null) {
        	// Index 0 of the compound drawables is the left one.
        	drawableLeft = drawables[0];
        }
        if (drawableLeft != null) {
	        float textWidth = getPaint().measureText(getText().toString());
	        int drawablePadding = getCompoundDrawablePadding();
	        int drawableWidth = 0;
	        drawableWidth = drawableLeft.getIntrinsicWidth();
	        float bodyWidth = textWidth + drawableWidth + drawablePadding;
	        canvas.translate((getWidth() - bodyWidth) / 2, 0);
        }

        super.onDraw(canvas);
    }
}
