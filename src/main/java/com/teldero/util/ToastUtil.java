package com.teldero.util;

/** Older name of {@link com.teldero.utils.ToastUtils}. */
public class ToastUtil extends com.teldero.utils.ToastUtils {
}
