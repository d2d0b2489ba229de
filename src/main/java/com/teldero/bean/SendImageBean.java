package com.teldero.bean;

import android.graphics.Bitmap;

public class SendImageBean {
    private Bitmap image;
    private boolean showDel;

    public Bitmap getImage() {
        return image;
    }

    public boolean isShowDel() {
        return showDel;
    }
}
