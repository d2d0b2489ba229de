package com.teldero.bean;

import com.teldero.greendao.bean.GDReplyCommentData;

public class ReplyCommentData extends GDReplyCommentData {
    private String uid;
    private long time;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
