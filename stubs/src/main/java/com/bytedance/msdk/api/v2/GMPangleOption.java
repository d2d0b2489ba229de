// Stand-in for the GroMore mediation ad SDK (com.bytedance.msdk): Pangle settings, kept as given.
package com.bytedance.msdk.api.v2;

public class GMPangleOption {

    private boolean useTextureView;
    private int titleBarTheme;
    private boolean allowShowNotify;
    private boolean allowShowPageWhenScreenLock;
    private int[] directDownloadNetworkType;
    private String[] needClearTaskReset;

    public static class Builder {
        private final GMPangleOption option = new GMPangleOption();

        public Builder setIsUseTextureView(boolean useTextureView) {
            option.useTextureView = useTextureView;
            return this;
        }

        public Builder setTitleBarTheme(int titleBarTheme) {
            option.titleBarTheme = titleBarTheme;
            return this;
        }

        public Builder setAllowShowNotify(boolean allowShowNotify) {
            option.allowShowNotify = allowShowNotify;
            return this;
        }

        public Builder setAllowShowPageWhenScreenLock(boolean allow) {
            option.allowShowPageWhenScreenLock = allow;
            return this;
        }

        public Builder setDirectDownloadNetworkType(int... types) {
            option.directDownloadNetworkType = types;
            return this;
        }

        public Builder setNeedClearTaskReset(String... activities) {
            option.needClearTaskReset = activities;
            return this;
        }

        public GMPangleOption build() {
            return option;
        }
    }
}
