/*
 * Base row holder that binds the shared title and description views and fills them from a
 * GameRaidersEntity. Subclasses call super first in both initView and loadData.
 */
package com.teldero.bean.game;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.teldero.app.R;

public class ViewGameParent {
	private TextView titleView;
	private TextView descView;

	protected void initView(View view) {
		titleView = (TextView) view.findViewById(R.id.item_public_title);
		descView = (TextView) view.findViewById(R.id.item_public_desc);
	}

	/**
	 * initView must have run first, or the view fields are still null.
	 */
	public void loadData(GameRaidersEntity entity) {
		titleView.setText(entity.getArticleTitle());
		// A holder can be filled again for another item, so a hidden description must be made
		// visible again when a later item has a summary.
		if (TextUtils.isEmpty(entity.getArticleSummary())) {
			descView.setVisibility(View.GONE);
		} else {
			if (descView.getVisibility() == View.GONE) {
				descView.setVisibility(View.VISIBLE);
				descView.setText(entity.getArticleSummary());
			} else {
				descView.setText(entity.getArticleSummary());
			}
		}

	}
}
