/*
 * Receives Huawei push callbacks and relays each one, by reflection, to a push receiver obtained
 * from PluginUtil on first use. The token, message and event callbacks each log, fetch the
 * receiver lazily, and then forward their arguments unchanged. If no receiver is available, the
 * call is only logged.
 */
package com.obretor.push;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;
import com.obretor.plugin.IPushReceiver;
import com.obretor.smartlink.util.PluginUtil;

import java.io.UnsupportedEncodingException;

public class HWPushReceiver extends PushReceiver {

    /**
     * Cached per instance after the first successful lookup; a null result is retried on the next
     * callback.
     */
    private IPushReceiver pushReceiver;

    private void ensureReceiver(Context context) {
        if(pushReceiver == null) {
            pushReceiver = PluginUtil.getPushReceiver(context);
        }
    }

    @Override
    public void onToken(Context context, String token, Bundle bundle) {
        PluginUtil.log("obretor_tag", "hw push register success, token: " + token);
        ensureReceiver(context);
        if(null != pushReceiver) {
            PluginUtil.invokeMethod(pushReceiver, "onToken",
                    new Class[]{Context.class, String.class, Bundle.class},
                    new Object[]{ context, token, bundle });
        }
    }

    @Override
    public boolean onPushMsg(Context context, byte[] data, Bundle bundle) {
        String msgRcv = "hw push receive msg: ";
        // Decoding is only for the log line; the raw bytes are forwarded whatever the outcome.
        try {
            String content = new String(data, "UTF-8");
            msgRcv = msgRcv + content;
            PluginUtil.log("obretor_tag", msgRcv);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        ensureReceiver(context);
        if(null != pushReceiver) {
            PluginUtil.invokeMethod(pushReceiver, "onPushMsg",
                    new Class[]{Context.class, byte[].class, Bundle.class},
                    new Object[]{ context, data, bundle });
        }
        return false;
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        PluginUtil.log("obretor_tag", "hw push onEvent is called.");
        ensureReceiver(context);
        if(null != pushReceiver) {
            // The signature array lists the event as Object rather than under its own type.
            PluginUtil.invokeMethod(pushReceiver, "onEvent",
                    new Class[]{Context.class, Object.class, Bundle.class},
                    new Object[]{ context, event, extras });
        }
        // Forwarding runs before the base handler, which still sees every event.
        super.onEvent(context, event, extras);
    }
}
