package com.teldero.view.gamenew.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * One grade row of a game's score page: the grade's title and a bar filled to its ratio (0 to 1).
 */
public class ScorePorgressView extends LinearLayout {

	public ScorePorgressView(Context context, String title, float ratio) {
		super(context);
		setOrientation(HORIZONTAL);
		TextView titleView = new TextView(context);
		titleView.setText(title);
		addView(titleView);
		ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		bar.setMax(100);
		bar.setProgress((int) (ratio * 100));
		addView(bar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}
}
