package com.teldero.utils.image;

import android.content.Context;

import com.teldero.utils.photo.ImageDisplayer;

/** Another name of {@link ImageDisplayer}. */
public class BitmapLoader {

	public static ImageDisplayer getInstance(Context context) {
		return ImageDisplayer.getInstance(context);
	}
}
