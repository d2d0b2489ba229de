package com.teldero.utils;

/** Another name of {@link DisplayUtils}. */
public class DensityUtil extends DisplayUtils {
}
