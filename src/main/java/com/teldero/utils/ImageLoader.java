package com.teldero.utils;

/** Another name of {@link ImageLoaderHelper}. */
public class ImageLoader {

    public static ImageLoaderHelper getInstance() {
        return ImageLoaderHelper.getInstance();
    }
}
