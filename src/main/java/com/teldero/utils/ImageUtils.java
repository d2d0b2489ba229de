package com.teldero.utils;

import android.graphics.Bitmap;

import com.teldero.utils.photo.ImageDisplayer;

import java.io.IOException;

public class ImageUtils {

	/** Turns the bitmap decoded from path upright, by the EXIF orientation of that file. */
	public static Bitmap rotaingImageView(String path, Bitmap bitmap) throws IOException {
		return ImageDisplayer.rotaingImageView(ImageDisplayer.readPictureDegree(path), bitmap);
	}
}
