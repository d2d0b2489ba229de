package com.teldero.utils;

/** Another name of {@link ImageLoaderHelper}. */
public class ImageUtil {

    public static ImageLoaderHelper getInstance() {
        return ImageLoaderHelper.getInstance();
    }
}
