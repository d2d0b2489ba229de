// Stand-in for Alibaba Baichuan IM (OpenIM) SDK: the signed-in user's conversations.
package com.alibaba.mobileim.conversation;

public interface IYWConversationService {

    YWConversation getConversationByConversationId(String conversationId);

    void setTopConversation(YWConversation conversation);

    void removeTopConversation(YWConversation conversation);

    void deleteConversation(YWConversation conversation);
}
