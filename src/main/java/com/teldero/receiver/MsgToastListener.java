package com.teldero.receiver;

import android.app.Activity;
import android.view.View;

import com.teldero.base.BaseListActivity;
import com.teldero.bean.BaseMsgSummaryData;
import com.teldero.utils.AppManager;
import com.teldero.view.message.MessageManager;

/**
 * PushPayloadReceiver: 点击应用内提醒，不在该服务的消息页时打开它，已在该页时刷新。
 */
class MsgToastListener implements View.OnClickListener {
    private BaseMsgSummaryData data;
    private Class<? extends BaseListActivity> screen;

    MsgToastListener(BaseMsgSummaryData data, Class<? extends BaseListActivity> screen) {
        this.data = data;
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        Activity lastActivity = AppManager.getAppManager().getLastActivity();
        if (null != lastActivity) {
            if (!screen.isInstance(lastActivity)) {
                MessageManager.getInstance().actionDistribution(lastActivity, data);
            } else {
                ((BaseListActivity) lastActivity).flushData();
            }
        }
    }
}
