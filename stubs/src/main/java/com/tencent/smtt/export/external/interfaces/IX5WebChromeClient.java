// Replaces the X5 SDK's IX5WebChromeClient (com.tencent.smtt.export.external.interfaces), which no
// registry serves: its CustomViewCallback, which closes a page's fullscreen view.
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {

    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
