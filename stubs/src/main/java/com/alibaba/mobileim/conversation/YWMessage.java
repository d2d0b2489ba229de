// Stand-in for Alibaba Baichuan IM (OpenIM) SDK: one chat message.
package com.alibaba.mobileim.conversation;

public interface YWMessage {

    String getConversationId();

    int getSubType();

    String getContent();

    YWMessageBody getMessageBody();
}
