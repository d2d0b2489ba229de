// Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk): the Pangle fallback network of a splash request.
package com.bytedance.msdk.adapter.pangle;

import com.bytedance.msdk.api.v2.GMNetworkRequestInfo;

public class PangleNetworkRequestInfo extends GMNetworkRequestInfo {

    public PangleNetworkRequestInfo(String appId, String adnSlotId) {
        super(appId, adnSlotId);
    }
}
