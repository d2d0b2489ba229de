package com.teldero.g;

/** Older name of {@link com.teldero.utils.ToastUtils}. */
public class ToastUtil extends com.teldero.utils.ToastUtils {
}
