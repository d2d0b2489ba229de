package com.teldero.bean;

import com.teldero.base.BaseResponse;

import java.util.List;

public class MyArcriesBean extends BaseResponse {
    private List<ForumEntity> data;

    public List<ForumEntity> getData() {
        return data;
    }

    public void setData(List<ForumEntity> data) {
        this.data = data;
    }
}
