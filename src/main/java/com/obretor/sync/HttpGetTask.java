package com.obretor.sync;

import com.obretor.util.PushUtil;

import java.net.HttpURLConnection;
import java.net.URL;

/** One HTTP GET on the worker thread; the answer (null on failure) goes to the callback. */
class HttpGetTask implements Runnable {

    private final String url;
    private final HttpCallback callback;

    HttpGetTask(String url, HttpCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        String response = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                response = PushHelper.readStream(connection.getInputStream());
            }
            connection.disconnect();
        } catch (Exception e) {
            PushUtil.logException(e);
        }
        if (callback != null) {
            callback.onResult(response);
        }
    }
}
