/*
 * Provides one shared timeout flag: resetMessages clears timedOut and cancels pending timers,
 * postDelayed schedules a message, and when the handler receives it, it sets the static timedOut
 * for callers to read. The handler is built by the first getInstance call, so that call must run
 * on a thread with a Looper.
 */
package com.teldero.utils.delay;

import android.os.Handler;
import android.os.Message;

import com.blankj.utilcode.util.LogUtils;

public class DelayedTrigger {

    private static int messageWhat = 10;
    private static DelayedTrigger instance;
    private static DelayHandler handler;
    public static boolean timedOut;

    private DelayedTrigger() {
        handler = new DelayHandler();
    }

    public static DelayedTrigger getInstance() {
        if (instance == null) {
            synchronized (DelayedTrigger.class) {
                if (instance == null) {
                    instance = new DelayedTrigger();
                }
            }
        }
        return instance;
    }

    /** 重置超时标记并清除待处理的消息 */
    public void resetMessages() {
        timedOut = false;
        // Passing null removes every pending message, so a timer posted before the reset can no
        // longer set timedOut afterwards.
        handler.removeCallbacksAndMessages(null);
    }

    /** 在指定延迟后发送超时消息 */
    public void postDelayed(int DelayMillis) {
        handler.sendEmptyMessageDelayed(messageWhat, DelayMillis);
    }

    private static class DelayHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == messageWhat) {
                LogUtils.e("" + (msg.what == messageWhat));
                timedOut = true;
            }
        }
    }

}
