package com.teldero.utils;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.teldero.customview.gif.GifView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/** Samples image files down to a size, saves bitmaps, and shows the server's gif. */
public class BitmapUtils {

	/**
	 * Decodes the file at the smallest power-of-two sample size that fits maxHeight x maxWidth;
	 * null when it can't be read.
	 */
	public static Bitmap sampBitmapForSize(String path, float maxHeight, float maxWidth) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outHeight / sample > maxHeight || options.outWidth / sample > maxWidth) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/** For an avatar: fits 480 x 480. */
	public static Bitmap sampBitmap(String path) {
		return sampBitmapForSize(path, 480f, 480f);
	}

	/** Fits 240 x 240. */
	public static Bitmap sampBitmap1(String path) {
		return sampBitmapForSize(path, 240f, 240f);
	}

	/** A thumbnail, fits 120 x 120. */
	public static Bitmap sampBitmap2(String path) {
		return sampBitmapForSize(path, 120f, 120f);
	}

	/** Writes the bitmap to file as JPEG; false for a null bitmap or a write error. */
	public static boolean saveBitmap2file(Bitmap bitmap, File file) {
		if (bitmap == null) {
			return false;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Shows the gif file whose path is stored under key, or the bundled defaultRes while there is
	 * none.
	 */
	public static void setServiceGifImg(SharedPreferences sp, String key, int defaultRes, GifView view) {
		String path = sp.getString(key, "");
		File file = new File(path);
		if (path.length() > 0 && file.exists()) {
			try {
				view.setGifImage(new FileInputStream(file));
				return;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		view.setGifImage(defaultRes);
	}
}
