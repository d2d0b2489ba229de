// Stand-in for the Getui push SDK (com.igexin.sdk.GTIntentService): the app's service
// for push results. Each Intent carries an int "action" and its value, and is handed to the
// matching callback: 10001 "transmit_data" (GTTransmitMessage), 10002 "clientid",
// 10007 "onlineState" (boolean), 10008 "pid" (int), 10006/10009/10010/10011 "cmd_msg"
// (GTCmdMessage), 10012 "notification_arrived" and 10013 "notification_clicked"
// (GTNotificationMessage). Nothing sends these by itself here. The SDK calls only the service
// that the app registered (PushManager.registerPushIntentService), and while push is off
// (PushManager.isPushTurnedOn false: not initialized, or turned off) it hands on no message.
package com.igexin.sdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends IntentService {

    public GTIntentService() {
        super("GTIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || !PushManager.getInstance().isIntentService(getClass())) {
            return;
        }
        switch (intent.getIntExtra("action", 0)) {
            case PushConsts.GET_MSG_DATA:
                if (!PushManager.getInstance().isPushTurnedOn(this)) {
                    break;
                }
                onReceiveMessageData(this, (GTTransmitMessage) intent.getSerializableExtra("transmit_data"));
                break;
            case PushConsts.GET_CLIENTID:
                onReceiveClientId(this, intent.getStringExtra("clientid"));
                break;
            case 10007:
                onReceiveOnlineState(this, intent.getBooleanExtra("onlineState", false));
                break;
            case 10008:
                onReceiveServicePid(this, intent.getIntExtra("pid", 0));
                break;
            case 10006:
            case 10009:
            case 10010:
            case 10011:
                onReceiveCommandResult(this, (GTCmdMessage) intent.getSerializableExtra("cmd_msg"));
                break;
            case 10012:
                onNotificationMessageArrived(this, (GTNotificationMessage) intent.getSerializableExtra("notification_arrived"));
                break;
            case 10013:
                onNotificationMessageClicked(this, (GTNotificationMessage) intent.getSerializableExtra("notification_clicked"));
                break;
        }
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientId);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage message);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage message);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage message);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage message);
}
