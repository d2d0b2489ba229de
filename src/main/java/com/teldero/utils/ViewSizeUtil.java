package com.teldero.utils;

/** Another name of {@link ScreenUtils}. */
public class ViewSizeUtil extends ScreenUtils {
}
