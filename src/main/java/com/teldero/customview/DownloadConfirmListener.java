package com.teldero.customview;

import android.view.View;

import com.velbenix.account.utils.DialogUtils;

/**
 * The answer to "download this app?" for a download ad of NativeADView1: yes hands the click to
 * the ad.
 */
class DownloadConfirmListener implements DialogUtils.OnDialogTwoBtnClick {
	private final NativeADView1 adView;
	private final View clicked;

	DownloadConfirmListener(NativeADView1 adView, View clicked) {
		this.adView = adView;
		this.clicked = clicked;
	}

	@Override
	public void onOkClick() {
		adView.nativeAd.handleClick(clicked);
	}

	@Override
	public void onCancleClick() {
	}
}
