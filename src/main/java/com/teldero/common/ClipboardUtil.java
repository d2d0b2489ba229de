package com.teldero.common;

import com.teldero.utils.ClipboardUtils;

/**
 * Another name of {@link ClipboardUtils}.
 */
public class ClipboardUtil extends ClipboardUtils {
}
