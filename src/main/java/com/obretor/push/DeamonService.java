/*
 * Android service shell that forwards its lifecycle to a push-service implementation loaded when
 * the service is created; if loading fails, binding returns null and the service stops itself.
 */
package com.obretor.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obretor.plugin.IPushService;
import com.obretor.smartlink.util.PluginUtil;

/**
 * 中转管理类
 */
public class DeamonService extends Service {

    /**
     * Set once in onCreate and left null if loading failed, which the other callbacks check before
     * forwarding.
     */
    private IPushService pushService;

    @Override
    public void onCreate() {
        super.onCreate();
        pushService = (IPushService) PluginUtil.loadInstance(this, "com.obretor.push.DeamonServiceImpl");
        if(pushService != null) {
            pushService.init(this);
            pushService.onCreate();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        if(pushService != null) {
            return pushService.onBind(intent);
        }
        // Without an implementation there is nothing to bind to, so the service ends itself.
        stopSelf();
        return null;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(pushService != null) {
            pushService.onDestroy();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
