package com.teldero.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

/**
 * Shows a large bundled image in an ImageView and frees its bitmap when the screen goes away.
 */
public class BitmapRecycler {

	private final Context context;
	private Bitmap bitmap;
	private ImageView imageView;

	public BitmapRecycler(Context context) {
		this.context = context;
	}

	/** Decodes resId and shows it, replacing (and recycling) the one shown before. */
	public void setDrawable(ImageView view, int resId) {
		Bitmap old = bitmap;
		bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
		imageView = view;
		view.setImageBitmap(bitmap);
		if (old != null && old != bitmap) {
			old.recycle();
		}
	}

	public void recycleDrawable() {
		if (imageView != null) {
			imageView.setImageDrawable(null);
			imageView = null;
		}
	}

	public void recycleBitMap() {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
		bitmap = null;
	}
}
