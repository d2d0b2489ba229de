// Stand-in for Alibaba Baichuan IM (OpenIM) SDK: a conversation's stored messages.
package com.alibaba.mobileim.conversation;

public interface IYWMessageLoader {

    void deleteMessage(YWMessage message);
}
