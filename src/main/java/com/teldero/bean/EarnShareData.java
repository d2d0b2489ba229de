package com.teldero.bean;

import java.util.ArrayList;

public class EarnShareData extends ShareBean {
    private String id;
    private ArrayList<String> imgs;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ArrayList<String> getImgs() {
        return imgs;
    }

    public void setImgs(ArrayList<String> imgs) {
        this.imgs = imgs;
    }
}
