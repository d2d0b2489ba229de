// Replaces the X5 SDK's WebStorage (com.tencent.smtt.sdk), which no registry serves: its QuotaUpdater,
// through which a WebChromeClient grants an app cache its new quota.
package com.tencent.smtt.sdk;

public class WebStorage {

    public interface QuotaUpdater {
        void updateQuota(long newQuota);
    }
}
