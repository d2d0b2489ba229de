package com.teldero.bean;

import java.util.List;

public class JianDanBean extends HttpBaseResponseData {
    private List<NewsEntity> data;

    public List<NewsEntity> getData() {
        return data;
    }

    public void setData(List<NewsEntity> data) {
        this.data = data;
    }
}
