package com.teldero.receiver;

import android.app.Activity;
import android.view.View;

import com.teldero.bean.BaseMsgSummaryData;
import com.teldero.utils.AppManager;
import com.teldero.view.message.MessageManager;
import com.teldero.view.message.activity.PraiseMineActivity;

/**
 * PushPayloadReceiver: 点击赞的应用内提醒，不在该消息页时打开它，已在该页时刷新。
 */
class PraiseToastListener implements View.OnClickListener {
    private BaseMsgSummaryData data;

    PraiseToastListener(PushPayloadReceiver receiver, BaseMsgSummaryData data) {
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        Activity lastActivity = AppManager.getAppManager().getLastActivity();
        if (null != lastActivity) {
            if (!(lastActivity instanceof PraiseMineActivity)) {
                MessageManager.getInstance().actionDistribution(lastActivity, data);
            } else {
                ((PraiseMineActivity) lastActivity).flushData();
            }
        }
    }
}
