// Replacement for xUtils 2 (com.lidroid.xutils), written for this project: only what its code calls.
package com.lidroid.xutils.http.callback;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * Asked what to do with a redirect (3xx with a Location header): the request to send instead, or
 * null to end the request there with no further callback.
 */
public interface HttpRedirectHandler {

	HttpRequestBase getDirectRequest(HttpResponse response);
}
