package com.teldero.utils;

/** Another name of {@link StringUtils}. */
public class TypeConvertUtils extends StringUtils {
}
