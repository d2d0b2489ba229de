package com.teldero.bean;

import com.teldero.callback.HttpResponseHandler;

public class RequestBean {
    private String url;
    private String request;
    private HttpResponseHandler listener;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRequest() {
        return request;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public HttpResponseHandler getListener() {
        return listener;
    }

    public void setListener(HttpResponseHandler listener) {
        this.listener = listener;
    }
}
