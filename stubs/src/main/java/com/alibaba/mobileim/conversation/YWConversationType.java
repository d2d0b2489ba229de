// Stand-in for Alibaba Baichuan IM (OpenIM) SDK: conversation kinds.
package com.alibaba.mobileim.conversation;

public enum YWConversationType {
    P2P
}
