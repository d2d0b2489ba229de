// Stand-in for Alibaba Baichuan IM (OpenIM) SDK: what a conversation is with.
package com.alibaba.mobileim.conversation;

public abstract class YWConversationBody {
}
