package com.teldero.utils;

/** Another name of {@link PullToRefreshUtils}. */
public class PullRefreshUtils extends PullToRefreshUtils {
}
