/*
 * Row holder showing one small thumbnail beside the shared title and summary. It tags itself onto
 * the row view.
 */
package com.teldero.bean.game;

import android.view.View;
import android.widget.ImageView;

import com.teldero.app.R;
import com.teldero.utils.ImageLoaderHelper;
import com.teldero.utils.ScreenUtils;

public class ViewGameOneImg extends ViewGameParent {
	private ImageView imageView;

	public ViewGameOneImg(View view) {
		initView(view);
		view.setTag(this);
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		imageView = (ImageView) view.findViewById(R.id.item_small_image);

		// The image is resized through ScreenUtils to 324 by 232, the same size as each image in
		// ViewGameThreeImg.
		ScreenUtils.changeViewAuto1080(imageView, 324, 232);
	}

	@Override
	public void loadData(GameRaidersEntity entit) {
		super.loadData(entit);

		// Only the first thumbnail is used, so the list must hold at least one URL.
		ImageLoaderHelper.getInstance().loadNormalImage(imageView,
				entit.getArticleThumb().get(0));

	}
}
