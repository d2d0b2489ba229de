// Stand-in for the Xiaomi push SDK (MiPush): a reader of a pushed message handed over as an
// Object. getRemote() is the message class the SDK delivers (here MiPushMessage); callers read
// a message only when its class is that one.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.Map;

public class Msg {

    private final Object message;

    private Msg(Object message) {
        this.message = message;
    }

    public static Msg getInstance(Context context, Object message) {
        return new Msg(message);
    }

    public Class<?> getRemote() {
        return MiPushMessage.class;
    }

    public String getContent() {
        return ((MiPushMessage) message).getContent();
    }

    public String getTitle() {
        return ((MiPushMessage) message).getTitle();
    }

    public String getDescription() {
        return ((MiPushMessage) message).getDescription();
    }

    public int getNotifyType() {
        return ((MiPushMessage) message).getNotifyType();
    }

    public Map<String, String> getExtra() {
        return ((MiPushMessage) message).getExtra();
    }
}
