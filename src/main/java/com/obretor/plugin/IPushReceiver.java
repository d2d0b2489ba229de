package com.obretor.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 推送接收的实现（com.obretor.push.PushReceiverImpl）：各厂商通道的回调经 HWPushReceiver、
 * MZPushReceiver 转到这里。
 */
public interface IPushReceiver {

    void onReceive(Context context, Intent intent);

    void onReceivePassThroughMessage(Context context, Object message);

    void onNotificationMessageClicked(Context context, Object message);

    void onNotificationMessageArrived(Context context, Object message);

    void onReceiveRegisterResult(Context context, Object message);

    void onCommandResult(Context context, Object message);

    void onToken(Context context, String token, Bundle bundle);

    boolean onPushMsg(Context context, byte[] data, Bundle bundle);

    void onEvent(Context context, Object event, Bundle bundle);

    void onRegisterStatus(Context context, String pushId);

    void onNotificationClicked(Context context, String title, String content, String extra, int type);

    void onMessage(Context context, String message);
}
