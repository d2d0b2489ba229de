package com.teldero.bean;

public class SignInfoBase extends HttpBaseResponseData {
    private SignInfo data;

    public SignInfo getData() {
        return data;
    }

    public void setData(SignInfo data) {
        this.data = data;
    }
}
