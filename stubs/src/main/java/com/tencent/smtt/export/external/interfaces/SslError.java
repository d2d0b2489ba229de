// Replaces the X5 SDK's SslError (com.tencent.smtt.export.external.interfaces), which no registry
// serves: the certificate error of a page.
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
    int getPrimaryError();

    String getUrl();
}
