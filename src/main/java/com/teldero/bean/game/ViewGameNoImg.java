/*
 * Row holder for text-only items; it binds and fills only the title and summary through
 * ViewGameParent.
 */
package com.teldero.bean.game;

import android.view.View;

public class ViewGameNoImg extends ViewGameParent {
	public ViewGameNoImg(View view) {
		initView(view);
		view.setTag(this);
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
	}

	@Override
	public void loadData(GameRaidersEntity entit) {
		super.loadData(entit);

	}
}
