package com.teldero.utils;

/** Another name of {@link ViewUtils}. */
public class ViewHelper extends ViewUtils {
}
