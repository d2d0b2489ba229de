package com.teldero.bean;

/**
 * Response wrapper whose payload is an IndianaDetailData.
 */
public class IndianaDetailBase extends HttpBaseResponseData {

    private IndianaDetailData data;

    public IndianaDetailData getData() {
        return data;
    }

    public void setData(IndianaDetailData data) {
        this.data = data;
    }
}
