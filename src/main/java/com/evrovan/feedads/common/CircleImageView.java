/*
 * Paints the view's bitmap as a filled circle. onMeasure caches the size and radius that onDraw
 * later reads, so drawing relies on a measure pass having run first. A BitmapDrawable gets a
 * shader scaled to cover the view and is painted with one shared anti-aliased Paint. Any other
 * drawable, or none, falls back to ImageView's normal drawing.
 */
package com.evrovan.feedads.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 圆形ImageView
 */
public class CircleImageView extends AppCompatImageView{

    private Paint paint;
    private float viewWidth;
    private float viewHeight;
    private float radius;
    private Matrix shaderMatrix;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView (Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        shaderMatrix = new Matrix();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // Half the shorter side, so the circle fits inside the view: a 200x120 view gives a radius
        // of 60.
        radius = Math.min(viewWidth, viewHeight)/2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (null == drawable) {
            super.onDraw(canvas);
            return;
        }

        if (drawable instanceof BitmapDrawable) {
            // draw the bitmap
            paint.setShader(createShader((BitmapDrawable)drawable));
            // super.onDraw is skipped on this path, so the ImageView's scale type does not apply.
            canvas.drawCircle(viewWidth/2f, viewHeight/2f, radius, paint);
        } else {
            super.onDraw(canvas);
        }
    }

    /**
     * 创建按View尺寸缩放的bitmap着色器
     */
    private BitmapShader createShader(BitmapDrawable drawable) {
        Bitmap bitmap = drawable.getBitmap();
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The larger ratio makes the bitmap cover both sides. A 100x100 bitmap in a 200x120 view
        // scales by max(2.0, 1.2) = 2.0 and is drawn 200x200 from the top-left corner, so the
        // circle shows its upper part.
        float scale = Math.max(viewWidth / bitmap.getWidth(), viewHeight / bitmap.getHeight());
        shaderMatrix.setScale(scale, scale);
        shader.setLocalMatrix(shaderMatrix);
        return shader;
    }
}
