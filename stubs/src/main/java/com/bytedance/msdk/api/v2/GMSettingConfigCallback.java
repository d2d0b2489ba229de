// Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk): the caller's "config loaded" callback.
package com.bytedance.msdk.api.v2;

public interface GMSettingConfigCallback {

    void configLoad();
}
