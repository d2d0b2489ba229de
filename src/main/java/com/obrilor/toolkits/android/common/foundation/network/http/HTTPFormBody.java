/*
 * Builds an application/x-www-form-urlencoded request body from name/value pairs collected by
 * Builder. The constructor encodes everything once into a byte array and a matching content type.
 * contentType and writeBody then just hand out those stored values, so a built body is immutable
 * and can be written repeatedly.
 */
package com.obrilor.toolkits.android.common.foundation.network.http;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;

public class HTTPFormBody extends HTTPRequestBody {
    /**
     * Filled once in the constructor; every writeBody call writes these same bytes.
     */
    private final byte[] _contentBytes;
    private final ContentType _contentType;

    @Override public ContentType contentType() {
        return _contentType;
    }

    @Override public void writeBody(OutputStream os) throws IOException {
        os.write(_contentBytes);
    }

    /**
     * Requires a non-empty name list, a value list of equal size, non-empty names and non-null
     * values, else throws IOException. E.g. names [a, "b c"] and values [1, "x&y"] in utf-8 give
     * "a=1&b+c=x%26y".
     */
    private String makeContent(List<String> names, List<String> values, String charset) throws IOException {
        if ((names == null) || names.isEmpty()) {
            throw new IOException("invalid names");
        }
        if ((values == null) || (values.size() != names.size())) {
            throw new IOException("invalid values");
        }

        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < names.size(); ++i) {
            String name = names.get(i);
            if (TextUtils.isEmpty(name)) {
                throw new IOException(String.format("invalid name at %d", i));
            }
            String value = values.get(i);
            if (value == null) {
                throw new IOException(String.format("invalid value at %d", i));
            }
            // The separator goes only between pairs, so there is no leading or trailing "&".
            if (buf.length() > 0) {
                buf.append("&");
            }
            buf.append(String.format("%s=%s", URLEncoder.encode(name, charset), URLEncoder.encode(value, charset)));
        }

        return buf.toString();
    }

    public static class Builder {
        private List<String> _names = new LinkedList<>();
        private List<String> _values = new LinkedList<>();
        private String _charset = "utf-8";

        @SuppressWarnings("UnusedReturnValue")
        public Builder add(String name, String value) {
            // Empty names are silently dropped, keeping both lists aligned; a builder with no
            // accepted pair makes build throw "invalid names".
            if (TextUtils.isEmpty(name)) {
                return this;
            }
            //value 允许为空
            _names.add(name);
            // A null value is stored as "", so "name=" is emitted for it.
            _values.add(value == null ? "" : value);
            return this;
        }

        @SuppressWarnings("UnusedReturnValue")
        public Builder charset(String charset) {
            // An empty charset keeps whatever charset was set before.
            if (TextUtils.isEmpty(charset)) { //使用默认编码
                return this;
            }
            _charset = charset;
            return this;
        }

        public HTTPFormBody build() throws IOException {
            return new HTTPFormBody(_names, _values, _charset);
        }
    }

    private HTTPFormBody(List<String> names, List<String> values, @Nullable String charset) throws IOException {
        // The lowercased charset is used both for URLEncoder and in the header, so they agree; an
        // unsupported name makes URLEncoder throw UnsupportedEncodingException, an IOException.
        charset = TextUtils.isEmpty(charset) ? "utf-8" : charset.toLowerCase();

        String content = makeContent(names, values, charset);
        // URLEncoder output is pure ASCII, so the platform default charset used by getBytes yields
        // the same bytes.
        _contentBytes = content.getBytes();

        String contentTypeText = String.format("application/x-www-form-urlencoded; charset=%s", charset);
        _contentType = ContentType.parse(contentTypeText);
    }
}
