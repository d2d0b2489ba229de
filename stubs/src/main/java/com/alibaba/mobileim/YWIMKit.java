// Stand-in for Alibaba Baichuan IM (OpenIM) SDK (com.alibaba.mobileim.YWIMKit): the kit of a
// signed-in IM user. Nobody is signed in here: there are no conversations, contacts or chat
// screens, changes are not kept, and requests answer through the caller's callback that the
// service is not signed in.
package com.alibaba.mobileim;

import android.content.Intent;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactHeadClickListener;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.contact.IYWCrossContactProfileCallback;
import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.YWConversation;

import java.util.List;

public class YWIMKit {

    private static final int ERROR_NOT_SIGNED_IN = -1;

    private final IYWConversationService conversationService = new IYWConversationService() {
        @Override
        public YWConversation getConversationByConversationId(String conversationId) {
            return null;
        }

        @Override
        public void setTopConversation(YWConversation conversation) {
        }

        @Override
        public void removeTopConversation(YWConversation conversation) {
        }

        @Override
        public void deleteConversation(YWConversation conversation) {
        }
    };

    private final IYWContactService contactService = new IYWContactService() {
        @Override
        public IYWContact getContactProfileInfo(String userId, String appKey) {
            return null;
        }

        @Override
        public void setContactHeadClickListener(IYWContactHeadClickListener listener) {
        }

        @Override
        public void setCrossContactProfileCallback(IYWCrossContactProfileCallback callback) {
        }

        @Override
        public void fetchUserProfile(List<String> userIds, String appKey, IWxCallback callback) {
            callback.onError(ERROR_NOT_SIGNED_IN, "IM service not signed in");
        }

        @Override
        public void notifyContactProfileUpdate(String userId, String appKey) {
        }
    };

    public IYWConversationService getConversationService() {
        return conversationService;
    }

    public IYWContactService getContactService() {
        return contactService;
    }

    /** No chat screen without the service. */
    public Intent getChattingActivityIntent(String userId, String appKey) {
        return null;
    }

    /** No conversation-list screen without the service. */
    public Intent getConversationActivityIntent() {
        return null;
    }

    public void setEnableNotification(boolean enable) {
    }
}
