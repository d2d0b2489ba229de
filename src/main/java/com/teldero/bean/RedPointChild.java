package com.teldero.bean;

public class RedPointChild {
    private String position;
    private int unReadCount;

    public RedPointChild(String position) {
        this.position = position;
    }

    public String getPosition() {
        return position;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }
}
