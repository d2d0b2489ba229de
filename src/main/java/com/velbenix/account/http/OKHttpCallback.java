/*
 * Keeps the request's state listener for an OkHttp callback; subclasses supply onFailure and
 * onResponse.
 */
package com.velbenix.account.http;

import com.squareup.okhttp.Callback;

abstract public class OKHttpCallback implements Callback {
    HttpRequestStateListener listener;

    public OKHttpCallback(HttpRequestStateListener listener) {
        this.listener = listener;
    }

}
