package com.teldero.bean;

public class FightCenterBean {
    private int error;
    private SignBean data;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public SignBean getData() {
        return data;
    }

    public void setData(SignBean data) {
        this.data = data;
    }
}
