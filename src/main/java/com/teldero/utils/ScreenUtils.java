package com.teldero.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.teldero.app.AppApplication;

/**
 * Screen size and view sizing. Sizes given to changeViewAuto1080 / changeViewAuto1280 are design
 * pixels on a 1080 / 1280 wide layout, and those given to changeWH / changeW / changeH on a 480
 * wide layout; all are scaled to the real screen width.
 */
public class ScreenUtils {

	private static DisplayMetrics metrics() {
		return AppApplication.getApp().getResources().getDisplayMetrics();
	}

	public static int getWidthPixels() {
		return metrics().widthPixels;
	}

	public static int getHeightPixels() {
		return metrics().heightPixels;
	}

	public static int getScreenHeight() {
		return getHeightPixels();
	}

	public static int Dp2Px(Context context, float dp) {
		return DisplayUtils.dip2px(context, dp);
	}

	private static void setSize(View view, int width, int height) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(width, height);
		}
		if (width != Integer.MIN_VALUE) {
			params.width = width;
		}
		if (height != Integer.MIN_VALUE) {
			params.height = height;
		}
		view.setLayoutParams(params);
	}

	private static int scale(float size, float designWidth) {
		return (int) (size * getWidthPixels() / designWidth);
	}

	public static void changeViewAuto1080(View view, int width, int height) {
		setSize(view, scale(width, 1080), scale(height, 1080));
	}

	public static void changeViewAuto1280(View view, int width, int height) {
		setSize(view, scale(width, 1280), scale(height, 1280));
	}

	public static void changeWH(View view, int width, int height) {
		setSize(view, scale(width, 480), scale(height, 480));
	}

	public static void changeW(View view, int width) {
		setSize(view, scale(width, 480), Integer.MIN_VALUE);
	}

	public static void changeH(View view, int height) {
		setSize(view, Integer.MIN_VALUE, scale(height, 480));
	}

	/** Sets the width in pixels, the height stays. */
	public static void changeViewW(View view, int width) {
		setSize(view, width, Integer.MIN_VALUE);
	}

	/** Full screen width, height at the ratio height:width. */
	public static void changeImageHW(View view, float height, float width) {
		changeImageHW(view, 0, height, width);
	}

	/** Screen width less margin on each side, height at the ratio height:width. */
	public static void changeImageHW(View view, int margin, float height, float width) {
		int w = getWidthPixels() - 2 * margin;
		setSize(view, w, (int) (w * height / width));
	}

	/** Sizes an image of imageWidth x imageHeight pixels to the width less margin on each side. */
	public static void changeImageHW1(View view, int imageHeight, int imageWidth, int margin) {
		if (imageWidth <= 0) {
			return;
		}
		changeImageHW(view, margin, imageHeight, imageWidth);
	}

	/**
	 * count views side by side (0 or 1: one) over the screen width less padding, each at the ratio
	 * width:height.
	 */
	public static void changeViewScale(View view, int count, int width, int height) {
		changeViewScale(view, count, width, height, 0);
	}

	public static void changeViewScale(View view, int count, int width, int height, int padding) {
		int w = (getWidthPixels() - padding) / Math.max(count, 1);
		setSize(view, w, w * height / width);
	}

	public static int getViewW(View view) {
		measure(view);
		return view.getMeasuredWidth();
	}

	public static int getViewH(View view) {
		measure(view);
		return view.getMeasuredHeight();
	}

	private static void measure(View view) {
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
	}
}
