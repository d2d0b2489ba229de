/*
 * Clips the image to a rounded rectangle that covers the whole view, with a fixed 20-pixel corner
 * radius. onLayout caches the size that onDraw uses to build the clip path before ImageView's
 * normal drawing runs.
 */
package com.evrovan.feedads.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 实现圆角效果
 */

public class RoundImageView extends AppCompatImageView {
    private int viewWidth;
    private int viewHeight;

    Path clipPath = new Path();

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayerType(context, attrs);
    }

    public RoundImageView(Context context) {
        this(context, null);
        initLayerType(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initLayerType(context, attrs);
    }

    private void initLayerType(Context context, AttributeSet attrs) {
        // Clipping to a path on a hardware-accelerated canvas needs API 18, so older devices draw
        // this view in software.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
             setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF rect = new RectF(0, 0, viewWidth, viewHeight);
        // Resetting before reuse keeps paths from earlier draws from piling up. Clipping before
        // super.onDraw keeps the image inside the rounded corners.
        clipPath.reset();
        clipPath.addRoundRect(rect, 20.0f, 20.0f, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
