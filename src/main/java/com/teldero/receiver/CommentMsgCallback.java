package com.teldero.receiver;

import android.content.Context;

import com.teldero.bean.CommentMineData;
import com.teldero.bean.PushForMsgCenter;

/**
 * PushPayloadReceiver: 本地没有这条评论时（查询结果为空）才提醒。
 */
class CommentMsgCallback extends MsgAbsentCallback<CommentMineData> {

    CommentMsgCallback(PushPayloadReceiver receiver, PushForMsgCenter pushMsg, Context context) {
        super(receiver, pushMsg, context);
    }
}
