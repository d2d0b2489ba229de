package com.teldero.app;

import com.teldero.utils.AppManager;

/**
 * Older screens' name for the activity stack, which is kept by {@link AppManager}.
 */
public class AppActivityManager {

	public static AppManager getAppManager() {
		return AppManager.getAppManager();
	}
}
