// Stand-in for the Xiaomi push SDK (MiPush): its network-change receiver. a() tells whether the
// receiver is in place (an instance was made, as when the manifest declares it), so that callers
// register it themselves otherwise. It passes nothing on: there is no push connection here.
package com.xiaomi.push.service.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkStatusReceiver extends BroadcastReceiver {

    private static boolean created;

    public NetworkStatusReceiver() {
        created = true;
    }

    public static boolean a() {
        return created;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
