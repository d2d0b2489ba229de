package com.teldero.listener;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * An image loading listener whose callbacks do nothing unless overridden.
 */
public class ImageLoadCallback extends SimpleImageLoadingListener {
}
