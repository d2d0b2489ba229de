package com.teldero.utils;

/** Another name of {@link ErrorLogUtils}. */
public class NewsLogUtils extends ErrorLogUtils {
}
