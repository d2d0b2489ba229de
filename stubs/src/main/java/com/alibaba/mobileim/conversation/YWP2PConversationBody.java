// Stand-in for Alibaba Baichuan IM (OpenIM) SDK: a one-to-one conversation's other side.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.contact.IYWContact;

public abstract class YWP2PConversationBody extends YWConversationBody {

    public abstract IYWContact getContact();
}
