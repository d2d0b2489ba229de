// Stand-in for Alibaba Baichuan IM (OpenIM) SDK: global switches an app overrides. The kit is
// never signed in here, so nothing reads them; the bases give the kit's defaults.
package com.alibaba.mobileim.aop.custom;

import com.alibaba.mobileim.aop.Pointcut;

public class YWSDKGlobalConfig {

    public YWSDKGlobalConfig(Pointcut pointcut) {
    }

    public boolean enableAutoLogin() {
        return false;
    }

    public boolean enableCompressContactHead() {
        return false;
    }

    public boolean enableInputStatus() {
        return false;
    }

    public boolean enableMsgReadStatus() {
        return false;
    }

    public boolean enableBlackList() {
        return false;
    }

    public boolean enableTheTribeAtRelatedCharacteristic() {
        return false;
    }

    public boolean enableConversationDraft() {
        return false;
    }

    public boolean enableShortcutBadger() {
        return false;
    }

    public long getReadyProfileReUpdateTimeGap() {
        return 0;
    }
}
