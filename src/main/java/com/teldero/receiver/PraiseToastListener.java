package com.teldero.receiver;

import com.teldero.bean.BaseMsgSummaryData;
import com.teldero.view.message.activity.PraiseMineActivity;

/**
 * PushPayloadReceiver: 点击赞的应用内提醒，不在该消息页时打开它，已在该页时刷新。
 */
class PraiseToastListener extends MsgToastListener {

    PraiseToastListener(PushPayloadReceiver receiver, BaseMsgSummaryData data) {
        super(data, PraiseMineActivity.class);
    }
}
