package com.teldero.receiver;

import android.content.Context;

import com.teldero.bean.PraiseData;
import com.teldero.bean.PushForMsgCenter;

/**
 * PushPayloadReceiver: 本地没有这条赞时（查询结果为空）才提醒。
 */
class PraiseMsgCallback extends MsgAbsentCallback<PraiseData> {

    PraiseMsgCallback(PushPayloadReceiver receiver, PushForMsgCenter pushMsg, Context context) {
        super(receiver, pushMsg, context);
    }
}
