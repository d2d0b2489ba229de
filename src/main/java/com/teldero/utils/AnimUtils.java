package com.teldero.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/** Slides a bar in from, or out over, the top or bottom edge of the screen. */
public class AnimUtils {

	private static final long DURATION = 300;

	private static TranslateAnimation slide(float fromY, float toY) {
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		animation.setDuration(DURATION);
		return animation;
	}

	public static TranslateAnimation getInScreenTop() {
		return slide(-1.0f, 0.0f);
	}

	public static TranslateAnimation getOutScreenTop() {
		return slide(0.0f, -1.0f);
	}

	public static TranslateAnimation getInScreenBottom() {
		return slide(1.0f, 0.0f);
	}

	public static TranslateAnimation getOutScreenBottom() {
		return slide(0.0f, 1.0f);
	}
}
