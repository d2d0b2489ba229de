package com.teldero.utils;

/** Another name of {@link ImageLoaderHelper}. */
public class AppImageLoader extends ImageLoaderHelper {

    private static AppImageLoader instance;

    public static AppImageLoader getInstance() {
        if (instance == null) {
            instance = new AppImageLoader();
        }
        return instance;
    }
}
