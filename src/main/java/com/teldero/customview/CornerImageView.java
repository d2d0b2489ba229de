/*
 * ImageView that clips its drawing to a rounded rectangle before ImageView draws the image. Both
 * constructors switch to a software layer on API 11 and later and set the corner radius to 2dp.
 * onDraw rebuilds the clip path from the current width and height on every draw.
 */
package com.teldero.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.teldero.utils.DisplayUtils;

public class CornerImageView extends ImageView {

	public CornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setViewType(context);
		init();
	}

	public CornerImageView(Context context) {
		super(context);
		setViewType(context);
		init();
	}

	/**
	 * The initial 6 px value is overwritten by setViewType with 2dp converted to pixels.
	 */
	private int cornerRadius =6;

	@SuppressLint("NewApi")
	private void setViewType(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		cornerRadius = DisplayUtils.dip2px(context, 2);
	}
	@SuppressLint("DrawAllocation") @Override
	protected void onDraw(Canvas canvas) {
		// Any exception while building the clip is ignored, and the image is then drawn without
		// rounded corners.
		try {
			// 圆角图片的范围
			Path path = new Path();
			// 第一个参数：画图区域的左、上、右、下。
			// 第二个参数：x方向的椭圆角度
			// 第三个参数：y方向的椭圆角度
			// 第四个参数：方向
			int w = this.getWidth();
	        int h = this.getHeight();
			// The path covers the whole view, with the same radius on x and y.
			path.addRoundRect(new RectF(0, 0, w, h), cornerRadius,
					cornerRadius, android.graphics.Path.Direction.CW);
					path.setFillType(Path.FillType.WINDING);
			//设置渲染效果，抗锯齿、平滑
			canvas.clipPath(path);
			// Turns on anti-aliasing and bitmap filtering for everything drawn on this canvas
			// afterwards, which smooths the clipped edges.
			PaintFlagsDrawFilter pfd=new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG); 
			canvas.setDrawFilter(pfd);

		} catch (Exception e) {
		}
		// Runs after the clip is set, so the image is drawn inside the rounded path.
		super.onDraw(canvas);
	}

	private void init() {

	}

}
