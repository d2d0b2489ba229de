// Stand-in for the toolkit SDK (com.obrilor.toolkits): a Content-Type header value.
package com.obrilor.toolkits.android.common.foundation.network.http;

public class ContentType {

    private final String text;

    private ContentType(String text) {
        this.text = text;
    }

    public static ContentType parse(String text) {
        return new ContentType(text);
    }
}
