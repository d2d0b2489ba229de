package com.teldero.utils;

/** Another name of {@link PullToRefreshUtils}. */
public class KeyboardUtils extends PullToRefreshUtils {
}
