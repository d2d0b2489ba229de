package com.obretor.push;

import com.obretor.util.PushUtil;

/** The messages the push service keeps for apps: the rich push store ({@link PushProvider}), by app key. */
final class MessageStorage {

    private static final MessageStorage INSTANCE = new MessageStorage();

    private MessageStorage() {
    }

    static MessageStorage getInstance() {
        return INSTANCE;
    }

    void deleteMessages(String appKey) {
        PushContext.getContext().getContentResolver().delete(PushUtil.getRichPushUri(PushContext.getContext()),
                "app_id = ?", new String[]{appKey});
    }
}
