/*
 * Sends image display requests to the Universal Image Loader singleton, with overloads grouped by
 * image size. Each short overload fills in a null listener and a preset from DisplayOptions (big,
 * news-list or small), then ends in a four-argument method that calls displayImage. The
 * five-argument big-image variant also takes a progress listener and turns bare local paths into
 * file URIs. The helper keeps no state besides its lazily created instance.
 */
package com.teldero.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

public class ImageLoaderHelper {

    private static ImageLoaderHelper instance;

    /**
     * Protected rather than private, so subclasses and classes in the same package can still
     * construct their own instances besides the one from getInstance.
     */
    protected ImageLoaderHelper(){}

    /**
     * The instance is created on the first call and the same one is returned on every later call.
     */
    public static ImageLoaderHelper getInstance() {
        if (instance == null) {
            instance = new ImageLoaderHelper();
        }
        return instance;
    }

    public void loadBigImage(String uri, ImageView imageView) {
        loadBigImage(uri, imageView, null);
    }

    /**
     * Same as the (uri, imageView) overload with the parameters swapped; both pass a null
     * listener.
     */
    public void loadBigImage(ImageView imageView, String uri) {
        loadBigImage(uri, imageView, null);
    }

    public void loadBigImage(String uri, ImageView imageView, ImageLoadingListener listener) {
        loadBigImage(uri, imageView, DisplayOptions.getBigImageOptions(), listener);
    }

    public void loadBigImage(String uri, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(uri, imageView, options, listener);
    }

    /**
     * 下载大图
     * @param uri
     * @param image
     * @param options
     * @param listener
     * @param progressListener
     */
    public void loadBigImage(String uri, ImageView image, DisplayImageOptions options, ImageLoadingListener listener,
                             ImageLoadingProgressListener progressListener) {
        // The uri must not be null, because startsWith is called on it. Web URIs are passed
        // through as they are, and anything else is treated as a local path.
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            ImageLoader.getInstance().displayImage(uri, image, options, listener,
                    progressListener);
        } else {
            if (!uri.startsWith("file://")) {
                ImageLoader.getInstance().displayImage("file://" + uri, image, options,
                        listener, progressListener);
            } else {
                ImageLoader.getInstance().displayImage(uri, image, options, listener,
                        progressListener);
            }
        }
    }

    public void loadNormalImage(String uri, ImageView imageView) {
        loadNormalImage(uri, imageView, null);
    }

    public void loadNormalImage(ImageView imageView, String uri) {
        loadNormalImage(uri, imageView, null);
    }
    public void loadNormalImage(String uri, ImageView imageView, ImageLoadingListener listener) {
        // Normal images use the news-list preset.
        loadNormalImage(uri, imageView, DisplayOptions.getNewsListOptions(), listener);
    }

    public void loadNormalImage(String uri, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(uri, imageView, options, listener);
    }

    public void loadSmallImage(String uri, ImageView imageView) {
        loadSmallImage(uri, imageView, null);
    }

    public void loadSmallImage(ImageView imageView, String uri) {
        loadSmallImage(uri, imageView, null);
    }

    public void loadSmallImage(String uri, ImageView imageView, ImageLoadingListener listener) {
        loadSmallImage(uri, imageView, DisplayOptions.getSmallImgOptions(), listener);
    }

    public void loadSmallImage(String uri, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(uri, imageView, options, listener);
    }

    /**
     * Builds its own options instead of using a DisplayOptions preset: EXIF orientation is
     * applied, bitmaps use RGB_565, and the view is cleared before each load.
     */
    public void loadImageNoBack(String uri, ImageView imageView, ImageLoadingListener listener) {
        // The later imageScaleType call replaces the first, so EXACTLY_STRETCHED is the scale type
        // in effect.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
                .build();

        // Options are built afresh on each call, and no memory caching is set, only disk caching.
        ImageLoader.getInstance().displayImage(uri, imageView, options, listener);
    }
}
