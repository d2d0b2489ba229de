package com.teldero.receiver;

import android.content.Context;

import com.teldero.bean.SysMsgData;
import com.teldero.bean.PushForMsgCenter;

/**
 * PushPayloadReceiver: 本地没有这条系统指令时（查询结果为空）才提醒。
 */
class SysMsgCallback extends MsgAbsentCallback<SysMsgData> {

    SysMsgCallback(PushPayloadReceiver receiver, PushForMsgCenter pushMsg, Context context) {
        super(receiver, pushMsg, context);
    }
}
