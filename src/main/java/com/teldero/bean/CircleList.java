package com.teldero.bean;

import java.util.List;

public class CircleList {
    private String error;
    private List<BoardListBean> data;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public List<BoardListBean> getData() {
        return data;
    }

    public void setData(List<BoardListBean> data) {
        this.data = data;
    }
}
