// Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk): a fallback network's ids for a splash request, kept as given.
package com.bytedance.msdk.api.v2;

public abstract class GMNetworkRequestInfo {

    private final String appId;
    private final String adnSlotId;

    protected GMNetworkRequestInfo(String appId, String adnSlotId) {
        this.appId = appId;
        this.adnSlotId = adnSlotId;
    }
}
