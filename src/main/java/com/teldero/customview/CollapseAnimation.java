package com.teldero.customview;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Shrinks a view from the height NativeADView1 measured before the animation down to nothing.
 */
class CollapseAnimation extends Animation {
	private final NativeADView1 adView;
	private final View view;

	CollapseAnimation(NativeADView1 adView, View view) {
		this.adView = adView;
		this.view = view;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		view.getLayoutParams().height = adView.measuredHeight - (int) (adView.measuredHeight * interpolatedTime);
		view.requestLayout();
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
