// Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk): the GDT fallback network of a splash request.
package com.bytedance.msdk.adapter.gdt;

import com.bytedance.msdk.api.v2.GMNetworkRequestInfo;

public class GdtNetworkRequestInfo extends GMNetworkRequestInfo {

    public GdtNetworkRequestInfo(String appId, String adnSlotId) {
        super(appId, adnSlotId);
    }
}
