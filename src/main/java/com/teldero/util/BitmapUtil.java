package com.teldero.util;

/** Older name of {@link com.teldero.utils.BitmapUtils}. */
public class BitmapUtil extends com.teldero.utils.BitmapUtils {
}
