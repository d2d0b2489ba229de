package com.teldero.bean;

import com.teldero.base.BaseResponse;

import java.util.List;

public class EgoMyNumberBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<String> list;

        public List<String> getList() {
            return list;
        }
    }
}
