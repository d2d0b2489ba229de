package com.teldero.utils;

/** Another name of {@link ScreenUtils}. */
public class ViewSizeUtils extends ScreenUtils {
}
