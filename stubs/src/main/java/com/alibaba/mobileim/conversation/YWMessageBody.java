// Stand-in for Alibaba Baichuan IM (OpenIM) SDK: a message's content.
package com.alibaba.mobileim.conversation;

public abstract class YWMessageBody {

    public abstract String getContent();
}
