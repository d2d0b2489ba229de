/*
 * Handles Meizu push broadcasts in two ways. Intents with the com.obretor.push.mz.MESSAGE_ACTION
 * action carry a type code and extras that onReceive unpacks and routes to one of three handlers,
 * each forwarding by reflection to a push receiver from PluginUtil. Any other intent goes to a
 * receiver object built by PluginLoader, which is first handed this instance and the plugin class
 * loader.
 */
package com.obretor.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obretor.plugin.IPushReceiver;
import com.obretor.pushsdk.core.loader.PluginLoader;
import com.obretor.smartlink.util.PluginUtil;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;

public class MZPushReceiver extends BroadcastReceiver {

    /**
     * Static, so the loader-built receiver outlives individual broadcast receiver instances and is
     * created once per process unless creation returns null, which is retried on later broadcasts.
     */
    public static Object mzPeceiver = null;
    private IPushReceiver pushReceiver;

    private void ensureReceiver(Context context) {
        if(pushReceiver == null) {
            pushReceiver = PluginUtil.getPushReceiver(context);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("com.obretor.push.mz.MESSAGE_ACTION")) {
            // Type 0 is registration status, 1 a notification click and 2 a plain message; a
            // missing extra gives -1, which, like any other code, is ignored.
            final int type = intent.getIntExtra("mz_type", -1);
            switch (type) {
                case 0: {
                    onRegisterStatus(context, (RegisterStatus) intent.getSerializableExtra("mz_register"));
                    break;
                }
                case 1: {
                    onNotificationClicked(context, intent.getStringExtra("mz_title"), intent.getStringExtra("mz_content"), intent.getStringExtra("mz_params"), intent.getIntExtra("mz_click_type", -1));
                    break;
                }
                case 2: {
                    onMessage(context, intent.getStringExtra("mz_message"));
                    break;
                }
            }
        } else {
            if(mzPeceiver == null) {
                mzPeceiver = PluginLoader.createMzReceiver(context);
            }
            if(mzPeceiver != null) {
                // Receiver and loader are set again on every broadcast because the shared object
                // must point at the current instance, not the one that created it.
                PluginUtil.invokeSetter(mzPeceiver.getClass(), mzPeceiver, "setReceiver", new Class[]{BroadcastReceiver.class}, new Object[]{this});
                PluginUtil.invokeSetter(mzPeceiver.getClass(), mzPeceiver, "setLoader", new Class[]{ClassLoader.class}, new Object[]{PluginLoader.getClassLoader(context)});
                PluginUtil.invokeClassMethod(mzPeceiver.getClass(), mzPeceiver, "onReceive", new Class[]{Context.class, Intent.class}, new Object[]{ context, intent });
            }
        }
    }

    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        PluginUtil.log("obretor_tag", "mz push onNotificationClicked is called, token: " + registerStatus);
        ensureReceiver(context);
        if(null != pushReceiver) {
            // Only the push ID from the status object is forwarded, as a String.
            PluginUtil.invokeMethod(pushReceiver, "onRegisterStatus",
                    new Class[]{Context.class, String.class},
                    new Object[]{ context, registerStatus.getPushId() });
        }
    }

    /**
     * actionType comes from the mz_click_type extra and is -1 when that extra is absent.
     */
    public void onNotificationClicked(Context context, String title, String content, String selfDefineContentString, int actionType) {
        PluginUtil.log("obretor_tag", "mz push onNotificationClicked is called, title: " + title + ", content:" + content +", selfDefineContentString:" + selfDefineContentString);
        ensureReceiver(context);
        if(null != pushReceiver) {
            PluginUtil.invokeMethod(pushReceiver, "onNotificationClicked",
                    new Class[]{Context.class, String.class, String.class, String.class, int.class },
                    new Object[]{ context, title, content, selfDefineContentString, actionType });
        }
    }

    /**
     * Forwards the message text unchanged after logging it.
     */
    public void onMessage(Context context, String message) {
        PluginUtil.log("obretor_tag", "mz push onMessage is called, message: " + message);
        ensureReceiver(context);
        if(null != pushReceiver) {
            PluginUtil.invokeMethod(pushReceiver, "onMessage",
                    new Class[]{Context.class, String.class},
                    new Object[]{ context, message });
        }
    }
}
