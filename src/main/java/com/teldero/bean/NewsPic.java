package com.teldero.bean;

public class NewsPic extends NewsEntity {
    private String img;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
