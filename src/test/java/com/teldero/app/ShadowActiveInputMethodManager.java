package com.teldero.app;

import android.view.inputmethod.InputMethodManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInputMethodManager;

/**
 * The host's input method as a device has it: active while the app takes text (Robolectric's own
 * answers isActive() false, so screens that show their emoji panel only beside an active keyboard never show it).
 */
@Implements(InputMethodManager.class)
public class ShadowActiveInputMethodManager extends ShadowInputMethodManager {

	@Implementation
	@Override
	protected boolean isActive() {
		return true;
	}
}
