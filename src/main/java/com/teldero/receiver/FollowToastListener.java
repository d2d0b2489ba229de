package com.teldero.receiver;

import com.teldero.bean.BaseMsgSummaryData;
import com.teldero.view.message.activity.FollowMeActivity1;

/**
 * PushPayloadReceiver: 点击关注的应用内提醒，不在该消息页时打开它，已在该页时刷新。
 */
class FollowToastListener extends MsgToastListener {

    FollowToastListener(PushPayloadReceiver receiver, BaseMsgSummaryData data) {
        super(data, FollowMeActivity1.class);
    }
}
