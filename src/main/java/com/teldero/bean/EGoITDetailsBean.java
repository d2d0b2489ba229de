package com.teldero.bean;

import com.teldero.base.BaseResponse;

public class EGoITDetailsBean extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String content;
        private int sid;

        public String getContent() {
            return content;
        }

        public int getSid() {
            return sid;
        }
    }
}
