// Stand-in for the Getui push SDK: the push service an app subclasses and declares.
// It keeps no connection and delivers nothing.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
