package com.teldero.customview;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the collapse of a deleted ad ends, the ad is hidden and its delete listener is told its
 * place in the list.
 */
class DeleteAnimationListener implements Animation.AnimationListener {
	private final NativeADView1 adView;

	DeleteAnimationListener(NativeADView1 adView) {
		this.adView = adView;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		adView.setVisibility(View.GONE);
		if (adView.deleteListener != null)
			adView.deleteListener.onDelete(adView.listPosition);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
