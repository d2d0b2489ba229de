package com.teldero.bean;

public class NavButtonControl {
    private String name;
    private String type;
    private String url;
    private String imgDefault;
    private String imgSelect;
    private String titleBackground;
    private String titleBackgroundNight;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgDefault() {
        return imgDefault;
    }

    public void setImgDefault(String imgDefault) {
        this.imgDefault = imgDefault;
    }

    public String getImgSelect() {
        return imgSelect;
    }

    public void setImgSelect(String imgSelect) {
        this.imgSelect = imgSelect;
    }

    public String getTitleBackground() {
        return titleBackground;
    }

    public void setTitleBackground(String titleBackground) {
        this.titleBackground = titleBackground;
    }

    public String getTitleBackgroundNight() {
        return titleBackgroundNight;
    }

    public void setTitleBackgroundNight(String titleBackgroundNight) {
        this.titleBackgroundNight = titleBackgroundNight;
    }
}
