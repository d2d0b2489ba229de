package com.teldero.base;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.teldero.app.R;

/**
 * Bottom bar of a detail screen (comment, favourite, share); the activity must already contain
 * those views when this is constructed.
 */
public abstract class BaseBottomBar implements View.OnClickListener {

	protected Activity activity;
	protected ImageView favoriteView;

	public BaseBottomBar(Activity activity) {
		this.activity = activity;
		activity.findViewById(R.id.detail_textview_comment).setOnClickListener(this);
		favoriteView = (ImageView) activity.findViewById(R.id.imageview_fav);
		favoriteView.setOnClickListener(this);
		activity.findViewById(R.id.imageview_share).setOnClickListener(this);
		refreshFavoriteStatus();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.detail_textview_comment) {
			onComment();
		} else if (id == R.id.imageview_fav) {
			onFavorite();
		} else if (id == R.id.imageview_share) {
			onShare();
		}
	}

	/** Shows whether the item is saved. */
	protected abstract void refreshFavoriteStatus();

	protected abstract void onComment();

	protected abstract void onShare();

	protected abstract void onFavorite();
}
