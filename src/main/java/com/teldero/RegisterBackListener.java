package com.teldero;

import android.view.View;

/**
 * Back button of MierRegisterActivity: from the password step it returns to the first step, else
 * it leaves the screen (as the back key does there).
 */
class RegisterBackListener implements View.OnClickListener {
	private final MierRegisterActivity activity;

	RegisterBackListener(MierRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.passwordStep) {
			activity.passwordLayout.setVisibility(View.GONE);
			activity.updateTitleForVisibility();
		} else {
			activity.finish();
		}
	}
}
