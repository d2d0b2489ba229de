package com.teldero.util;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

/** Older name of {@link com.teldero.utils.AppFileUtils}, with the photo pickers. */
public class ApkInstaller extends com.teldero.utils.AppFileUtils {

	/** Opens the camera; the small picture comes back in the result's "data" extra. */
	public static void getTakeIntent(int requestCode, Activity activity) {
		activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode);
	}

	/** Opens the gallery to pick a picture. */
	public static void getAlbumIntent(int requestCode, Activity activity) {
		activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
				requestCode);
	}
}
