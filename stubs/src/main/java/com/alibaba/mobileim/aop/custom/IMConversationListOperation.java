// Stand-in for Alibaba Baichuan IM (OpenIM) SDK: conversation-list actions an app overrides;
// false hands an event back to the kit.
package com.alibaba.mobileim.aop.custom;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;

public class IMConversationListOperation {

    public IMConversationListOperation(Pointcut pointcut) {
    }

    public boolean onItemClick(Fragment fragment, YWConversation conversation) {
        return false;
    }

    public boolean onConversationItemLongClick(Fragment fragment, YWConversation conversation) {
        return false;
    }
}
