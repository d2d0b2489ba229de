// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk): the image of a share message.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {

    private Bitmap image;

    public void setImageData(Bitmap bitmap) {
        this.image = bitmap;
    }
}
