// Stand-in for the Getui common SDK's HTTP response (com.getui.gtc.base.http.Response): the
// status code and, for a successful answer, the body to read once.
package com.getui.gtc.base.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class Response {

    private final int code;
    private final Body body;

    /** body: the answer's stream, or null when the server answered with an error status. */
    public Response(int code, InputStream body) {
        this.code = code;
        this.body = body == null ? null : new Body(body);
    }

    public int code() {
        return code;
    }

    public Body body() {
        return body;
    }

    public static final class Body {
        private final InputStream in;

        Body(InputStream in) {
            this.in = in;
        }

        /** Writes the whole body to file and closes it. */
        public void file(File file) throws IOException {
            try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = input.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
        }
    }
}
