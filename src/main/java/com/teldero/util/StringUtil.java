package com.teldero.util;

/** Older name of {@link com.teldero.utils.StringUtils}. */
public class StringUtil extends com.teldero.utils.StringUtils {
}
