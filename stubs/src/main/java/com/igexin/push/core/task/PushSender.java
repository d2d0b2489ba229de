// Stand-in for the Getui push SDK: the push core's sender of action codes to the push
// server. There is no server connection here, so nothing is sent.
package com.igexin.push.core.task;

import java.nio.charset.StandardCharsets;

public class PushSender {

    private static final PushSender INSTANCE = new PushSender();

    public static PushSender getInstance() {
        return INSTANCE;
    }

    public static byte[] buildPayload(String value) {
        return value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
    }

    public static void send(int taskId, int action, byte[] payload) {
    }
}
