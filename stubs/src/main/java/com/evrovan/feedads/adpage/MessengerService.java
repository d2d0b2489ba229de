// Stand-in for the Sogou feed ad SDK (com.evrovan.feedads): the service that the ad pages send their visit and click tracking to; it keeps and reports nothing.
package com.evrovan.feedads.adpage;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

public class MessengerService extends Service {

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }
}
