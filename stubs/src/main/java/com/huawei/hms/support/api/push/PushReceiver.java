// Stand-in for Huawei HMS push (com.huawei.hms.support.api.push.PushReceiver): the app's
// receiver of push results. Nothing registers with Huawei here; the receiver hands the Intents
// it is sent to its callbacks: com.huawei.android.push.intent.REGISTRATION with "device_token"
// (UTF-8 bytes) to onToken, com.huawei.android.push.intent.RECEIVE with "msg_data" (bytes) to
// onPushMsg, com.huawei.android.push.intent.CLICK (its extras, e.g. "pushMsg") to onEvent.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.nio.charset.StandardCharsets;

public class PushReceiver extends BroadcastReceiver {

    public enum Event {
        NOTIFICATION_OPENED
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        if ("com.huawei.android.push.intent.REGISTRATION".equals(action)) {
            byte[] token = intent.getByteArrayExtra("device_token");
            if (token != null) {
                onToken(context, new String(token, StandardCharsets.UTF_8), extras);
            }
        } else if ("com.huawei.android.push.intent.RECEIVE".equals(action)) {
            byte[] data = intent.getByteArrayExtra("msg_data");
            if (data != null) {
                onPushMsg(context, data, extras);
            }
        } else if ("com.huawei.android.push.intent.CLICK".equals(action)) {
            onEvent(context, Event.NOTIFICATION_OPENED, extras);
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public boolean onPushMsg(Context context, byte[] data, Bundle extras) {
        return false;
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }
}
