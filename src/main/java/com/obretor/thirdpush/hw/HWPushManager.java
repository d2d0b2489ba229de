package com.obretor.thirdpush.hw;

import android.content.Context;

import com.obretor.util.PushUtil;

/**
 * The Huawei channel: asks HMS for the app's push token (which arrives at HWPushReceiver.onToken)
 * and switches its notification messages on or off. There is no HMS core service to ask here
 * (devices are not rebuilt), so no token arrives; the switch is kept in the
 * "com.obretor.push.hw" preferences.
 */
public final class HWPushManager {

    private HWPushManager() {
    }

    public static void getToken(Context context) {
        PushUtil.log("tag_other", "hw push getToken: no HMS core service on this device");
    }

    public static void setReceiveNotifyMsg(Context context, boolean enable) {
        context.getSharedPreferences("com.obretor.push.hw", Context.MODE_PRIVATE).edit()
                .putBoolean("receive_notify_msg", enable).commit();
    }
}
