/*
 * Row holder showing one small thumbnail, taken from the first URL, beside the shared title and
 * summary.
 */
package com.teldero.bean.game;

import android.view.View;
import android.widget.ImageView;

import com.teldero.app.R;
import com.teldero.utils.ImageLoaderHelper;

public class ViewGameSmallVideo extends ViewGameParent {
	private ImageView imageView;

	public ViewGameSmallVideo(View view) {
		initView(view);
		view.setTag(this);
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		// Unlike ViewGameOneImg, no resizing is applied, so the image keeps its layout size.
		imageView = (ImageView) view.findViewById(R.id.item_small_image);
	}

	@Override
	public void loadData(GameRaidersEntity entit) {
		super.loadData(entit);
		// This throws if the thumbnail list is empty.
		ImageLoaderHelper.getInstance().loadNormalImage(imageView,
				entit.getArticleThumb().get(0));

	}
}
