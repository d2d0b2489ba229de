package com.teldero.util;

/** Older name of {@link com.teldero.g.ShareUtil}. */
public class ShareUtil extends com.teldero.g.ShareUtil {
}
