package com.teldero.utils;

/** Another name of {@link LogUtils}. */
public class AppLogger extends LogUtils {
}
