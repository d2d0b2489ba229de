package com.teldero.utils;

/** Another name of {@link AppManager}. */
public class AppManagerUtils {

    public static AppManager getAppManager() {
        return AppManager.getAppManager();
    }
}
