package com.teldero.view.gamenew.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldero.bean.game.GameCenterEntity;
import com.teldero.utils.ImageLoaderHelper;

/**
 * One row of the game center's ranking block: place (index + 1), game icon and title.
 */
public class RanklGameView extends LinearLayout {

	public RanklGameView(Context context, GameCenterEntity info, int index) {
		super(context);
		setOrientation(HORIZONTAL);
		TextView rankText = new TextView(context);
		rankText.setText(String.valueOf(index + 1));
		addView(rankText);
		ImageView icon = new ImageView(context);
		addView(icon, new LayoutParams(96, 96));
		ImageLoaderHelper.getInstance().loadSmallImage(icon, info.getAppIcon());
		TextView titleText = new TextView(context);
		titleText.setText(info.getArticleTitle());
		addView(titleText);
	}
}
