package com.teldero.utils;

/** Another name of {@link AppUtils}. */
public class ClipboardUtils extends AppUtils {
}
