package com.teldero.bean;

public class FindListData {
    private String name;
    private String img;
    private String type;
    private String url;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
