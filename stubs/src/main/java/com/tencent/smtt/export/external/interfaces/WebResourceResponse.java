// Replaces the X5 SDK's WebResourceResponse (com.tencent.smtt.export.external.interfaces), which no
// registry serves: a response that a WebViewClient gives the WebView instead of loading a url.
package com.tencent.smtt.export.external.interfaces;

import java.io.InputStream;

public class WebResourceResponse {
    private final String mMimeType;
    private final String mEncoding;
    private final InputStream mData;

    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        mMimeType = mimeType;
        mEncoding = encoding;
        mData = data;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public String getEncoding() {
        return mEncoding;
    }

    public InputStream getData() {
        return mData;
    }
}
