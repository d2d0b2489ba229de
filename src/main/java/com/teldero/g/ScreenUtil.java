package com.teldero.g;

/** Older name of {@link com.teldero.utils.ScreenUtils}. */
public class ScreenUtil extends com.teldero.utils.ScreenUtils {
}
