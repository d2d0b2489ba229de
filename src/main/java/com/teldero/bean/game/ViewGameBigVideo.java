/*
 * Holds the views of a list row that shows one wide thumbnail. The constructor binds the views and
 * stores the holder as the row view's tag. loadData then fills the title, the summary and the
 * first thumbnail.
 */
package com.teldero.bean.game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.utils.ImageLoaderHelper;
import com.teldero.utils.ScreenUtils;

public class ViewGameBigVideo extends ViewGameParent {
	private ImageView imageView;

	public ViewGameBigVideo(View view) {
		initView(view);
		view.setTag(this);
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		imageView = (ImageView) view.findViewById(R.id.thumb);
		ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
		// The width is the screen width minus 15dp in pixels, and the height keeps a 1.54 ratio;
		// for example, a 1080 px screen with a 45 px margin gives 1035 by 672.
		layoutParams.width = ScreenUtils.getWidthPixels()
				- ScreenUtils.Dp2Px(AppApplication.getApp(), 15.0F);
		layoutParams.height = (int) (layoutParams.width / 1.540);
		imageView.setLayoutParams(layoutParams);

	}

	@Override
	public void loadData(GameRaidersEntity entit) {
		super.loadData(entit);
		// An empty thumbnail list throws here.
		ImageLoaderHelper.getInstance().loadBigImage(imageView,
				entit.getArticleThumb().get(0));

	}
}
