package com.teldero.listener;

import com.teldero.callback.HttpResponseHandler;

/**
 * Another name of {@link HttpResponseHandler}.
 */
public abstract class HttpCallback extends HttpResponseHandler {
}
