package com.teldero.receiver;

import android.content.Context;

import com.teldero.bean.PushForMsgCenter;
import com.teldero.view.message.data.Callbacks;

import java.util.List;

/**
 * PushPayloadReceiver: 本地没有这条消息时（查询结果为空）才提醒。
 */
class MsgAbsentCallback<T> implements Callbacks.DataCallback<T> {
    private PushPayloadReceiver receiver;
    private PushForMsgCenter pushMsg;
    private Context context;

    MsgAbsentCallback(PushPayloadReceiver receiver, PushForMsgCenter pushMsg, Context context) {
        this.receiver = receiver;
        this.pushMsg = pushMsg;
        this.context = context;
    }

    @Override
    public void onSuccess(List<T> list) {
        if (list == null) {
            receiver.handleMsgCenterPush(pushMsg, context);
        }
    }
}
