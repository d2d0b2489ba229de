package com.teldero.image.loader;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.teldero.utils.ImageLoaderHelper;

/** Loads a picture by URL into an ImageView, through {@link ImageLoaderHelper}. */
public class AvatarLoader {

	public static void loadImageView(Context context, String url, ImageView view) {
		ImageLoaderHelper.getInstance().loadNormalImage(url, view);
	}

	/** With loadingRes shown while loading and errorRes when there is no picture. */
	public static void loadImageView(Context context, String url, ImageView view, int loadingRes, int errorRes) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(loadingRes)
				.showImageForEmptyUri(errorRes).showImageOnFail(errorRes).cacheInMemory(true).cacheOnDisk(true)
				.build();
		ImageLoaderHelper.getInstance().loadNormalImage(url, view, options, null);
	}
}
