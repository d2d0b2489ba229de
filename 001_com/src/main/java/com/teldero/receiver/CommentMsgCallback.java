package com.teldero.receiver;

import android.content.Context;

import com.teldero.bean.CommentMineData;
import com.teldero.bean.PushForMsgCenter;
import com.teldero.view.message.data.Callbacks;

import java.util.List;

/**
 * PushPayloadReceiver: 本地没有这条评论时（查询结果为空）才提醒。
 */
class CommentMsgCallback implements Callbacks.DataCallback<CommentMineData> {
    private PushPayloadReceiver receiver;
    private PushForMsgCenter pushMsg;
    private Context context;

    CommentMsgCallback(PushPayloadReceiver receiver, PushForMsgCenter pushMsg, Context context) {
        this.receiver = receiver;
        this.pushMsg = pushMsg;
        this.context = context;
    }

    @Override
    public void onSuccess(List<CommentMineData> list) {
        if (list == null) {
            receiver.handleMsgCenterPush(pushMsg, context);
        }
    }
}
