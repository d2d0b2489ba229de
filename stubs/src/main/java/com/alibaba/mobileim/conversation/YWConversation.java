// Stand-in for Alibaba Baichuan IM (OpenIM) SDK: one conversation. The kit is never signed in
// here, so none is ever handed out.
package com.alibaba.mobileim.conversation;

public interface YWConversation {

    String getConversationId();

    YWConversationType getConversationType();

    YWConversationBody getConversationBody();

    boolean isTop();

    IYWMessageLoader getMessageLoader();
}
