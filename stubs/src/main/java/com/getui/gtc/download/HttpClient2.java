// Stand-in for the Getui common SDK's download HTTP client, over HttpURLConnection.
package com.getui.gtc.download;

import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.Response;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

final class HttpClient2 {

    static final HttpClient2 client = new HttpClient2();

    Call newCall(Request request) {
        return new Call(request);
    }

    static final class Call {
        private final Request request;

        Call(Request request) {
            this.request = request;
        }

        Response execute() throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.url()).openConnection();
            connection.setRequestMethod(request.method());
            int code = connection.getResponseCode();
            return new Response(code, code >= 200 && code < 300 ? connection.getInputStream() : null);
        }
    }
}
