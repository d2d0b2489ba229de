package com.teldero.bean;

public class ChangeImageBean {
    private String error;
    private String img;

    public String getError() {
        return error;
    }

    public String getImg() {
        return img;
    }
}
