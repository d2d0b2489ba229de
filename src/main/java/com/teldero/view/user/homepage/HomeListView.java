/*
 * List view whose header top padding comes from two static flags. No padding is set while
 * MyFollowActivity is showing. When viewing one's own page it is half the screen height, and
 * otherwise half plus 50dp.
 */
package com.teldero.view.user.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.teldero.customview.CustomListView;
import com.teldero.utils.ScreenUtils;
import com.teldero.utils.DensityUtils;

public class HomeListView extends CustomListView {

	public HomeListView(Context context,AttributeSet attributeSet) {
		super(context, attributeSet);
	}
	
	public HomeListView(Context context) {
		super(context);
	}
	
	public HomeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	

	@Override
	protected void setHeaderPadding(View headerView) {
		if (!MyFollowActivity.isShowing) {
			if (OtherHomePageActivity.isSelf) {
				// For example, if getHeightPixels() returns 1920, the padding is 960 pixels here.
				// The other branch adds dip2px of 50 to that.
				headerView.setPadding(0, ScreenUtils.getHeightPixels() / 2, 0, 0);
			} else {
				headerView.setPadding(0, ScreenUtils.getHeightPixels() / 2 + DensityUtils.dip2px(getContext(), 50), 0, 0);
			}
		}
	}

}
