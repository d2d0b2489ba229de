// Stand-in for Alibaba Baichuan IM (OpenIM) SDK: an app-defined message content.
package com.alibaba.mobileim.conversation;

public abstract class YWCustomMessageBody extends YWMessageBody {
}
