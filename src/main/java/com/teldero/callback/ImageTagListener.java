/*
 * Records image loading state in view tags: tag_secong turns false when a load starts and true on
 * failure or cancel, while tag_first gets the image URI only on success; each callback skips a
 * null view.
 */
package com.teldero.callback;

import android.graphics.Bitmap;
import android.view.View;

import com.teldero.app.R;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 为了存在ImageView view id 标签,标识图片是正在获取,还是获取失败,
 * 
 */
public class ImageTagListener implements ImageLoadingListener {
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		if (view != null) {
			view.setTag(R.id.tag_secong, false);
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		if (view != null) {
			view.setTag(R.id.tag_secong, true);
		}
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// tag_secong keeps the false value set at start, so a finished load reads false there.
		if (view != null) {
			view.setTag(R.id.tag_first, imageUri);
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		if (view != null) {
			view.setTag(R.id.tag_secong, true);
		}
	}
}
