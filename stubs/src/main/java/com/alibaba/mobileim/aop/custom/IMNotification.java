// Stand-in for Alibaba Baichuan IM (OpenIM) SDK: notification settings an app overrides; null /
// 0 mean "the kit's own".
package com.alibaba.mobileim.aop.custom;

import android.content.Intent;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.utility.IMSmilyCache;

public class IMNotification {

    public IMNotification(Pointcut pointcut) {
    }

    public boolean needQuiet(YWConversation conversation, YWMessage message) {
        return false;
    }

    public boolean needVibrator(YWConversation conversation, YWMessage message) {
        return true;
    }

    public boolean needSound(YWConversation conversation, YWMessage message) {
        return true;
    }

    public Intent getCustomNotificationIntent(YWConversation conversation, YWMessage message, int conversationCount) {
        return null;
    }

    public String getAppName() {
        return null;
    }

    public CharSequence getNotificationTips(YWConversation conversation, YWMessage message, int conversationCount,
            IMSmilyCache smilyCache) {
        return null;
    }

    public String getTicker(YWConversation conversation, YWMessage message, int conversationCount) {
        return null;
    }

    public int getNotificationIconResID() {
        return 0;
    }

    public int getNotificationSoundResId() {
        return 0;
    }
}
