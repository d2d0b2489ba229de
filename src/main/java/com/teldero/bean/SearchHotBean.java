package com.teldero.bean;

import com.teldero.base.BaseResponse;

import java.util.List;

public class SearchHotBean extends BaseResponse {
    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
