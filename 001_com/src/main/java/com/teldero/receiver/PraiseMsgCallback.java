package com.teldero.receiver;

import android.content.Context;

import com.teldero.bean.PraiseData;
import com.teldero.bean.PushForMsgCenter;
import com.teldero.view.message.data.Callbacks;

import java.util.List;

/**
 * PushPayloadReceiver: 本地没有这条赞时（查询结果为空）才提醒。
 */
class PraiseMsgCallback implements Callbacks.DataCallback<PraiseData> {
    private PushPayloadReceiver receiver;
    private PushForMsgCenter pushMsg;
    private Context context;

    PraiseMsgCallback(PushPayloadReceiver receiver, PushForMsgCenter pushMsg, Context context) {
        this.receiver = receiver;
        this.pushMsg = pushMsg;
        this.context = context;
    }

    @Override
    public void onSuccess(List<PraiseData> list) {
        if (list == null) {
            receiver.handleMsgCenterPush(pushMsg, context);
        }
    }
}
