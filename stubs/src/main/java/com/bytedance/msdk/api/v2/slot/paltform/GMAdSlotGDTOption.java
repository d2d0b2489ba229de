// Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk): GDT settings of an ad slot, kept as given.
package com.bytedance.msdk.api.v2.slot.paltform;

public class GMAdSlotGDTOption {

    private boolean autoPlayMuted;
    private int autoPlayPolicy;

    public static class Builder {
        private final GMAdSlotGDTOption option = new GMAdSlotGDTOption();

        public Builder setGDTAutoPlayMuted(boolean muted) {
            option.autoPlayMuted = muted;
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            option.autoPlayPolicy = policy;
            return this;
        }

        public GMAdSlotGDTOption build() {
            return option;
        }
    }
}
