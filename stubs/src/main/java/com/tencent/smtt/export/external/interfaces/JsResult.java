// Replaces the X5 SDK's JsResult (com.tencent.smtt.export.external.interfaces), which no registry
// serves: the answer to a JavaScript alert or confirm dialog.
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {
    void cancel();

    void confirm();
}
