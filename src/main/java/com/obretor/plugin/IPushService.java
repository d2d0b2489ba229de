package com.obretor.plugin;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 推送常驻服务的实现（com.obretor.push.DeamonServiceImpl）：DeamonService 把生命周期转给它。
 */
public interface IPushService {

    void init(Service service);

    void onCreate();

    IBinder onBind(Intent intent);

    void onDestroy();
}
