package com.teldero.util;

/** Older name of {@link com.teldero.utils.TimeUtils}. */
public class TimeUtil extends com.teldero.utils.TimeUtils {
}
