package com.obrilor.video.entity;

public class FSADClickParams {
    private String openType;
    private String openUrl;

    public String getOpenType() {
        return openType;
    }

    public String getOpenUrl() {
        return openUrl;
    }
}
