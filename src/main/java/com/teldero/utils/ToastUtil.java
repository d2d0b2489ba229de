package com.teldero.utils;

/** Another name of {@link ToastUtils}. */
public class ToastUtil extends ToastUtils {
}
