/*
 * Holds one Context, receiver and action string, and uses that action both to register and on
 * every broadcast it sends, so a receiver registered through it hears those broadcasts.
 */
package com.velbenix.appupdate.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

/**
 * 广播帮助类
 *
 */
public class BroadcastHelper {
    public BroadcastReceiver receiver;
    public String action;
    public Context context;

    /**
     * 构造函数初始化广播
     *
     * @param context
     * @param receiver
     * @param action
     */
    public BroadcastHelper(Context context, BroadcastReceiver receiver, String action) {
        this.context = context;
        this.receiver = receiver;
        this.action = action;
    }

    /**
     * 注册广播
     */
    public void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(action);
        context.registerReceiver(receiver, filter);
    }

    /**
     * 取消注册
     *
     * @param receiver
     */
    public void unRegisterReceiver(BroadcastReceiver receiver) {
        try {
            // Unregisters whichever receiver is passed in, which need not be the stored one; the
            // exception Android raises for a receiver that was never registered is caught and only
            // printed.
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 发送广播
     *
     * @param tag
     * @param data
     */
    public void sendBroadCast(String tag, String data) {
        Intent intent = new Intent();
        intent.setAction(action);
        // The value goes under the caller's key, so a receiver must read it with the same tag.
        intent.putExtra(tag, data);
        context.sendBroadcast(intent);
    }

    /**
     * 发送携带Bundle的广播
     *
     * @param bundle
     */
    public void sendBroadCast(Bundle bundle) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

}
