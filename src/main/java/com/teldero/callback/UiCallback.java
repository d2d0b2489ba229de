package com.teldero.callback;

import android.os.Handler;

/**
 * A detail screen as its pages see it: the UI to refresh and the handler of its UI thread.
 */
public interface UiCallback {

	void changeUI();

	Handler getHandler();
}
