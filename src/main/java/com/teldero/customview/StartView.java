/*
 * Shows a row of five star images for a rating and, when touch editing is on, relights the stars
 * as the finger moves. Star size comes from the layout_height attribute given in dip, or falls
 * back to 30 pixels. initData must run before touches change anything, because it creates the star
 * list that updateStars recolors. buildStars fills the row from a progress on a 0–10 scale, while
 * dispatchTouchEvent maps the touch x position to a 0–5 star count and passes it to updateStars.
 */
package com.teldero.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.teldero.app.R;
import com.teldero.utils.DisplayUtils;
import com.teldero.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class StartView extends LinearLayout {

	public StartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(attrs);
	}

	public StartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
	}

	public StartView(Context context) {
		super(context);
		readAttributes(null);
	}

	private int lightImgRes;

	private int darkImgRes;

	private int lightHalfImgRes;

	private List<ImageView> starViews;

        private boolean moveEnable;

        private int starSize;

        private int level;

	/**
	 * Sets the default drawables, then reads the star size from the first attribute named
	 * layout_height. Only a "dip" suffix is stripped before parsing, and the number is converted
	 * to pixels with dip2px.
	 */
	private void readAttributes(AttributeSet attrs) {

		lightImgRes = R.drawable.game_scoredetail_orange;

		darkImgRes = R.drawable.game_scoredetail_gray;

		lightHalfImgRes = R.drawable.game_scoredetail_half;

                if (attrs == null) {
                        return;
                }
                for (int i = 0; i < attrs.getAttributeCount(); i++) {
                        String attr = attrs.getAttributeName(i);
                        if ("layout_height".equals(attr)) {
                                String width = attrs.getAttributeValue(i);
                                if (!TextUtils.isEmpty(width) && width.endsWith("dip")) {
                                        width = width.replace("dip", "");
                                }
                                starSize = DisplayUtils.dip2px(getContext(), StringUtils.toFloat(width));
                                break;
                        }
                }

	}

	public void setLightImgRes(int lightImgRes) {
		this.lightImgRes = lightImgRes;
	}

	public void setDarkImgRes(int darkImgRes) {
		this.darkImgRes = darkImgRes;
	}

	public void setLightHaltImgRes(int lightHaltImgRes) {
		this.lightHalfImgRes = lightHaltImgRes;
	}

        public boolean isMoveEnable() {
                return moveEnable;
        }

        public void setMoveEnable(boolean moveEnable) {
                this.moveEnable = moveEnable;
                // Making the view clickable lets the default touch handling consume ACTION_DOWN,
                // so the later ACTION_MOVE events keep reaching dispatchTouchEvent.
                this.setClickable(true);
        }

	/**
	 * A zero resource id keeps the current drawable for that slot. Each call makes a fresh star
	 * list, and buildStars removes the old child views, so repeated calls replace the stars
	 * instead of adding to them.
	 */
	public void initData(float progress, int lightImgRes, int darkImgRes, int lightHaltImgRes) {

		if (lightImgRes != 0) {

			this.lightImgRes = lightImgRes;

		}

		if (darkImgRes != 0) {

			this.darkImgRes = darkImgRes;

		}

		if (lightHaltImgRes != 0) {

			this.lightHalfImgRes = lightHaltImgRes;

		}

		starViews = new ArrayList<>();

		buildStars(progress);

	}

	public void initData(float progress) {

		this.initData(progress, 0, 0, 0);

	}

	private void buildStars(float progress) {

		// Progress is halved to get stars. With 7, total is 3.5: stars 0–2 are light, star 3 is
		// half and star 4 is dark. With 6, total is 3, and star 3 is dark because 3 < 3 fails. Any
		// value above 10 lights all five.
		float total = progress / 2f;

		int all = (int) total;

		setOrientation(LinearLayout.HORIZONTAL);

		removeAllViews();

		for (int i = 0; i < 5; i++) {

			if (i < all) {

				addStar(lightImgRes);

			} else if (i == all && i < total) {

				addStar(lightHalfImgRes);

			} else if (i == all) {

				addStar(darkImgRes);

			} else {

				addStar(darkImgRes);

			}

		}

	}

	private void addStar(final int imgRes) {

                // The fallback is 30 pixels when no height was read from the attributes.
                if (starSize <= 0) {
                        starSize = 30;
                }
		ImageView startImageView = new ImageView(getContext());

		LayoutParams para = new LayoutParams(starSize, starSize);

		// The right margin of a fifth of the size makes each star slot 6/5 of starSize wide, which
		// is the width the touch formula divides by.
		para.setMargins(0, 0, starSize / 5, 0);

		startImageView.setLayoutParams(para);

		startImageView.setImageResource(imgRes);

		starViews.add(startImageView);

		addView(startImageView);
	}
        private int[] screenLocation = new int[2];
        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
                if (isMoveEnable()) {
                        float width = 0;
                        float progress = 0;
                        switch (ev.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                        getLocationOnScreen(screenLocation);
                                        try {
                                                // Example: with starSize 30 and x minus the left
                                                // padding equal to 100, progress is 100*5/30/6 ≈
                                                // 2.78 stars.
                                                width = ev.getX() - getPaddingLeft();
                                                // convert the touch offset into a star count
                                                progress = width * 5 / starSize / 6;
                                        } catch (Exception e) {
                                                e.printStackTrace();
                                        }
                                        updateStars(progress);
                                        break;
                                case MotionEvent.ACTION_UP:
                                        break;
                                case MotionEvent.ACTION_MOVE:
                                        try {
                                                width = ev.getX() - getPaddingLeft();
                                                progress = width * 5 / starSize / 6;
                                        } catch (Exception e) {
                                                e.printStackTrace();
                                        }
                                        updateStars(progress);
                                        break;
                                default:
                                        break;
                        }
                }
                // The event is always passed on, so normal click handling still runs after the
                // stars update.
                return super.dispatchTouchEvent(ev);
        }

        private void updateStars(float progress) {
                // Skips the update only when progress is a whole number equal to the last level.
                if (level == progress) {
                        return;
                }
                // The value is truncated to the index of the star under the finger. Stars up to
                // and including that index are lit and the rest are dark, so 2.78 lights stars
                // 0–2. No half image is used on this path.
                level = (int) progress;
                // The list stays null until initData runs, so touches before then only record the
                // level.
                if (starViews == null) {
                        return;
                }
                for (int i = 0; i < starViews.size(); i++) {
                        if (i < level) {
                                starViews.get(i).setImageResource(lightImgRes);
                        } else if (i == level && i < progress) {
                                starViews.get(i).setImageResource(lightImgRes);
                        } else if (i == level) {
                                starViews.get(i).setImageResource(lightImgRes);
                        } else {
                                starViews.get(i).setImageResource(darkImgRes);
                        }
                }
        }

}
