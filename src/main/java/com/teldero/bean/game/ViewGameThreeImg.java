/*
 * Row holder showing three thumbnails under the shared title and summary. The constructor binds
 * and sizes the images and tags the holder onto the row view. loadData fills one image from each
 * of the first three URLs.
 */
package com.teldero.bean.game;

import android.view.View;
import android.widget.ImageView;

import com.teldero.app.R;
import com.teldero.utils.ImageLoaderHelper;
import com.teldero.utils.ScreenUtils;

public class ViewGameThreeImg extends ViewGameParent {
	private ImageView oneImageView;
	private ImageView twoImageView;
	private ImageView threeImageView;

	public ViewGameThreeImg(View view) {
		// Storing the holder as the view's tag lets it be fetched from the view later.
		initView(view);
		view.setTag(this);
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		oneImageView = (ImageView) view.findViewById(R.id.item_image_0);
		twoImageView = (ImageView) view.findViewById(R.id.item_image_1);
		threeImageView = (ImageView) view.findViewById(R.id.item_image_2);

		// All three images get the same 324 by 232 sizing as ViewGameOneImg.
		ScreenUtils.changeViewAuto1080(oneImageView, 324, 232);
		ScreenUtils.changeViewAuto1080(twoImageView, 324, 232);
		ScreenUtils.changeViewAuto1080(threeImageView, 324, 232);

	}

	@Override
	public void loadData(GameRaidersEntity entit) {
		super.loadData(entit);
		// Indexes 0 to 2 are read, so articleThumb needs at least three URLs. With fewer, get
		// throws IndexOutOfBoundsException, and any extra URLs are ignored.
		ImageLoaderHelper.getInstance().loadNormalImage(oneImageView,
				entit.getArticleThumb().get(0));
		ImageLoaderHelper.getInstance().loadNormalImage(twoImageView,
				entit.getArticleThumb().get(1));
		ImageLoaderHelper.getInstance().loadNormalImage(threeImageView,
				entit.getArticleThumb().get(2));
	}
}
