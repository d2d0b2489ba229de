package com.teldero.utils;

/** Another name of {@link AppManager}. */
public class AppContext {

    public static AppManager getAppManager() {
        return AppManager.getAppManager();
    }
}
