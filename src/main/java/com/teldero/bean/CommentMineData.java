package com.teldero.bean;

import com.teldero.greendao.bean.GDCommentMineData;

public class CommentMineData extends GDCommentMineData {
    private String uid;
    private String data;
    private long time;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
