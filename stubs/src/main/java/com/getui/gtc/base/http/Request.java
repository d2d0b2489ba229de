// Stand-in for the Getui common SDK's HTTP request (com.getui.gtc.base.http.Request).
package com.getui.gtc.base.http;

public final class Request {

    private final String url;
    private final String method;

    private Request(Builder builder) {
        url = builder.url;
        method = builder.method;
    }

    public String url() {
        return url;
    }

    public String method() {
        return method;
    }

    public static final class Builder {
        private String url;
        private String method = "GET";

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
