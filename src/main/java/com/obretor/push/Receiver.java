package com.obretor.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obretor.plugin.IPushReceiver;
import com.obretor.smartlink.util.PluginUtil;

/**
 * The push implementation's receiver (the component com.obretor.push.Receiver that PushHelper
 * enables): its broadcasts (com.obretor.action.BROADCAST from notifications, the push alarms, PICKUP,
 * CONFIGURE) and the system's (boot, connectivity, package removed) go to the loaded
 * PushReceiverImpl, as HWPushReceiver hands on the Huawei channel's.
 */
public class Receiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        IPushReceiver pushReceiver = PluginUtil.getPushReceiver(context);
        if (pushReceiver != null) {
            pushReceiver.onReceive(context, intent);
        }
    }
}
