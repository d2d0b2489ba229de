package com.teldero.g;

/** Older name of {@link com.teldero.util.HttpHelper}. */
public class HttpHelper extends com.teldero.util.HttpHelper {
}
