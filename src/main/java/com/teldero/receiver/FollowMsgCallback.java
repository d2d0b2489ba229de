package com.teldero.receiver;

import android.content.Context;

import com.teldero.bean.FollowMineData;
import com.teldero.bean.PushForMsgCenter;
import com.teldero.db.AppDBUtils;

import java.util.List;

/**
 * PushPayloadReceiver: 关注的推送，本地没有这条关注记录时才提醒。
 */
class FollowMsgCallback implements AppDBUtils.FindDBDataListener<FollowMineData> {
    private PushPayloadReceiver receiver;
    private PushForMsgCenter pushMsg;
    private Context context;

    FollowMsgCallback(PushPayloadReceiver receiver, PushForMsgCenter pushMsg, Context context) {
        this.receiver = receiver;
        this.pushMsg = pushMsg;
        this.context = context;
    }

    @Override
    public void onSuccess(List<FollowMineData> list) {
        if (list == null || list.size() == 0 || list.get(0) == null) {
            receiver.handleMsgCenterPush(pushMsg, context);
        }
    }
}
