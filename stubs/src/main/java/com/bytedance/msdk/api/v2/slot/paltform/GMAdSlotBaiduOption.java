// Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk): Baidu settings of an ad slot, kept as given.
package com.bytedance.msdk.api.v2.slot.paltform;

public class GMAdSlotBaiduOption {

    private int downloadAppConfirmPolicy;

    public static class Builder {
        private final GMAdSlotBaiduOption option = new GMAdSlotBaiduOption();

        public Builder setDownloadAppConfirmPolicy(int policy) {
            option.downloadAppConfirmPolicy = policy;
            return this;
        }

        public GMAdSlotBaiduOption build() {
            return option;
        }
    }
}
