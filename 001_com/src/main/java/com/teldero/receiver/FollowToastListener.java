package com.teldero.receiver;

import android.app.Activity;
import android.view.View;

import com.teldero.bean.BaseMsgSummaryData;
import com.teldero.utils.AppManager;
import com.teldero.view.message.MessageManager;
import com.teldero.view.message.activity.FollowMeActivity1;

/**
 * PushPayloadReceiver: 点击关注的应用内提醒，不在该消息页时打开它，已在该页时刷新。
 */
class FollowToastListener implements View.OnClickListener {
    private BaseMsgSummaryData data;

    FollowToastListener(PushPayloadReceiver receiver, BaseMsgSummaryData data) {
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        Activity lastActivity = AppManager.getAppManager().getLastActivity();
        if (null != lastActivity) {
            if (!(lastActivity instanceof FollowMeActivity1)) {
                MessageManager.getInstance().actionDistribution(lastActivity, data);
            } else {
                ((FollowMeActivity1) lastActivity).flushData();
            }
        }
    }
}
