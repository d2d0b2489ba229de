package com.teldero.bean;

public class ShareResultBase extends HttpBaseResponseData {
    private ShareResult data;

    public ShareResult getData() {
        return data;
    }

    public void setData(ShareResult data) {
        this.data = data;
    }
}
