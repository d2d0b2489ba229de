package com.teldero.utils;

/** Another name of {@link DisplayOptions}. */
public class ImageOptions extends DisplayOptions {
}
