// Stand-in for the Xiaomi push SDK (MiPush): a reader of a command result handed over as an
// Object. getRemote() is the result class the SDK delivers (here MiPushCommandMessage); callers
// read a result only when its class is that one.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import java.util.List;

public class CmdMsg {

    private final Object message;

    private CmdMsg(Object message) {
        this.message = message;
    }

    public static CmdMsg getInstance(Context context, Object message) {
        return new CmdMsg(message);
    }

    public Class<?> getRemote() {
        return MiPushCommandMessage.class;
    }

    public String getCommand() {
        return ((MiPushCommandMessage) message).getCommand();
    }

    public List<String> getCommandArguments() {
        return ((MiPushCommandMessage) message).getCommandArguments();
    }

    public long getResultCode() {
        return ((MiPushCommandMessage) message).getResultCode();
    }
}
