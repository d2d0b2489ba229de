package com.teldero.bean;

import java.util.List;

public class PraiseMineEntity extends HttpBaseResponseData {
    private List<PraiseData> data;
    private String last_msgid;

    public List<PraiseData> getData() {
        return data;
    }

    public void setData(List<PraiseData> data) {
        this.data = data;
    }

    public String getLast_msgid() {
        return last_msgid;
    }

    public void setLast_msgid(String last_msgid) {
        this.last_msgid = last_msgid;
    }
}
