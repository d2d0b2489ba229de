package com.teldero.util;

/** Older name of {@link com.teldero.utils.DialogUtil}. */
public class DialogUtil extends com.teldero.utils.DialogUtil {
}
