package com.teldero.view.user.homepage.customview;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * GaussPager's background blur: a box blur of the given radius, run twice (horizontal then
 * vertical passes). The result is also posted to the overlay view that GaussPager fades in.
 */
public class ImageBlurrer {

	public Bitmap fastblur(Bitmap source, int radius, final ImageView overlay) {
		if (source == null || radius < 1) {
			return null;
		}
		int w = source.getWidth();
		int h = source.getHeight();
		int[] pix = new int[w * h];
		source.getPixels(pix, 0, w, 0, 0, w, h);
		int[] tmp = new int[w * h];
		for (int pass = 0; pass < 2; pass++) {
			blurLine(pix, tmp, w, h, radius, true);
			blurLine(tmp, pix, w, h, radius, false);
		}
		final Bitmap result = Bitmap.createBitmap(pix, w, h, Bitmap.Config.ARGB_8888);
		if (overlay != null) {
			overlay.post(new Runnable() {
				@Override
				public void run() {
					overlay.setImageBitmap(result);
				}
			});
		}
		return result;
	}

	/** One pass: each pixel becomes the mean of the pixels within radius along a row (or column). */
	private static void blurLine(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
		int lines = horizontal ? h : w;
		int len = horizontal ? w : h;
		for (int l = 0; l < lines; l++) {
			for (int i = 0; i < len; i++) {
				int a = 0, r = 0, g = 0, b = 0, n = 0;
				for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
					int p = horizontal ? in[l * w + k] : in[k * w + l];
					a += p >>> 24;
					r += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
					n++;
				}
				out[horizontal ? l * w + i : i * w + l] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
			}
		}
	}
}
