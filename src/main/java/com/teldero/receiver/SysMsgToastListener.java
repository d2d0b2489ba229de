package com.teldero.receiver;

import android.app.Activity;
import android.view.View;

import com.teldero.bean.BaseMsgSummaryData;
import com.teldero.utils.AppManager;
import com.teldero.view.message.MessageManager;
import com.teldero.view.message.activity.SystemMsgOldActivity;

/**
 * PushPayloadReceiver: 点击系统指令的应用内提醒，不在该消息页时打开它。
 */
class SysMsgToastListener implements View.OnClickListener {
    private BaseMsgSummaryData data;

    SysMsgToastListener(PushPayloadReceiver receiver, BaseMsgSummaryData data) {
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        Activity lastActivity = AppManager.getAppManager().getLastActivity();
        if (null != lastActivity && !(lastActivity instanceof SystemMsgOldActivity)) {
            MessageManager.getInstance().actionDistribution(lastActivity, data);
        }
    }
}
