package com.obretor.sync;

/** Hears the answer of an HTTP GET: its text, or null when the request failed. */
public interface HttpCallback {

    void onResult(String response);
}
