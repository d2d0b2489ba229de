package com.teldero.bean;

import com.teldero.greendao.bean.GDPraiseData;

public class PraiseData extends GDPraiseData {
    private String id;
    private String uid;
    private String data;
    private long time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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
