package com.teldero.view.gamenew.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.teldero.app.R;

/**
 * Row of five stars showing a score out of 5 (halves shown); once a listener is set, tapping a
 * star sets that many stars and reports it.
 */
public class RatingBarView extends LinearLayout {

	public interface OnRatingChangeListener {
		void onRatingChange(float rating);
	}

	private static final int[] STAR_IDS = { R.id.game_star_1, R.id.game_star_2, R.id.game_star_3, R.id.game_star_4,
			R.id.game_star_5 };
	private final ImageView[] stars = new ImageView[5];
	private OnRatingChangeListener listener;

	public RatingBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		for (int i = 0; i < stars.length; i++) {
			stars[i] = new ImageView(context);
			stars[i].setTag(i + 1);
			stars[i].setId(STAR_IDS[i]);
			addView(stars[i]);
		}
		setStar(0);
	}

	public void setStar(float star) {
		for (int i = 0; i < stars.length; i++) {
			if (star >= i + 1) {
				stars[i].setImageResource(R.drawable.game_scoredetail_orange);
			} else if (star > i) {
				stars[i].setImageResource(R.drawable.game_scoredetail_half);
			} else {
				stars[i].setImageResource(R.drawable.game_scoredetail_gray);
			}
		}
	}

	public void setOnRatingChangeListener(OnRatingChangeListener l) {
		listener = l;
		for (ImageView star : stars) {
			star.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int rating = (Integer) v.getTag();
					setStar(rating);
					listener.onRatingChange(rating);
				}
			});
		}
	}
}
