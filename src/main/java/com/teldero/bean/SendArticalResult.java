package com.teldero.bean;

import java.io.Serializable;

public class SendArticalResult implements Serializable {
    private ForumEntityFather thread;

    public ForumEntityFather getThread() {
        return thread;
    }

    public void setThread(ForumEntityFather thread) {
        this.thread = thread;
    }
}
