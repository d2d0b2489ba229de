package com.teldero.receiver;

import android.app.Activity;
import android.view.View;

import com.teldero.bean.BaseMsgSummaryData;
import com.teldero.utils.AppManager;
import com.teldero.view.message.MessageManager;
import com.teldero.view.message.activity.CommentMineActivity;

/**
 * PushPayloadReceiver: 点击评论的应用内提醒，不在该消息页时打开它，已在该页时刷新。
 */
class CommentToastListener implements View.OnClickListener {
    private BaseMsgSummaryData data;

    CommentToastListener(PushPayloadReceiver receiver, BaseMsgSummaryData data) {
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        Activity lastActivity = AppManager.getAppManager().getLastActivity();
        if (null != lastActivity) {
            if (!(lastActivity instanceof CommentMineActivity)) {
                MessageManager.getInstance().actionDistribution(lastActivity, data);
            } else {
                ((CommentMineActivity) lastActivity).flushData();
            }
        }
    }
}
