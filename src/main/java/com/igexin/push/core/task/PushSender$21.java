/*
 * Defers a PushSender send: the constructor captures a flag and a string, and execute later builds
 * a payload from the string and sends it under this task's id.
 */
package com.igexin.push.core.task;

import com.igexin.push.task.BaseTask;

public final class PushSender$21 extends BaseTask {

    final /* synthetic */ PushSender sender;

    final /* synthetic */ boolean flag;

    final /* synthetic */ String value;

    public PushSender$21(PushSender sender, boolean flag, String value) {
        this.sender = sender;
        this.flag = flag;
        this.value = value;
    }

    @Override
    public final void execute() throws Exception {
        // The returned instance is discarded, so this line only makes the getInstance call before
        // the static send.
        PushSender.getInstance();
        // action code 50 when the flag is set, 49 otherwise
        PushSender.send(taskId, flag ? 50 : 49, PushSender.buildPayload(value));
    }
}
