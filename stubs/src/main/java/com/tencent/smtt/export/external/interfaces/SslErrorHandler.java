// Replaces the X5 SDK's SslErrorHandler (com.tencent.smtt.export.external.interfaces), which no
// registry serves: goes on loading a page with a certificate error, or not.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void proceed();

    void cancel();
}
