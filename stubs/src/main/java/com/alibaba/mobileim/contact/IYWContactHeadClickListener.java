// Stand-in for Alibaba Baichuan IM (OpenIM) SDK: taps on avatars in the kit's pages.
package com.alibaba.mobileim.contact;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.conversation.YWConversation;

public interface IYWContactHeadClickListener {

    void onUserHeadClick(Fragment fragment, YWConversation conversation, String conversationUserId,
            String currentUserId, boolean isMySelfHeader);

    void onTribeHeadClick(Fragment fragment, YWConversation conversation, long tribeId);

    void onCustomHeadClick(Fragment fragment, YWConversation conversation);
}
