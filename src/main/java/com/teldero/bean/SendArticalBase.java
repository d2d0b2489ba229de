package com.teldero.bean;

public class SendArticalBase extends HttpBaseResponseData {
    private SendArticalResult data;

    public SendArticalResult getData() {
        return data;
    }

    public void setData(SendArticalResult data) {
        this.data = data;
    }
}
