package com.teldero.receiver;

import com.teldero.bean.BaseMsgSummaryData;
import com.teldero.view.message.activity.CommentMineActivity;

/**
 * PushPayloadReceiver: 点击评论的应用内提醒，不在该消息页时打开它，已在该页时刷新。
 */
class CommentToastListener extends MsgToastListener {

    CommentToastListener(PushPayloadReceiver receiver, BaseMsgSummaryData data) {
        super(data, CommentMineActivity.class);
    }
}
