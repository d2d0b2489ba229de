// Replaces youth5201314's banner ImageLoader (com.youth.banner.loader), which no registry serves for
// the support library: makes the ImageView of a banner page and loads one of the banner's images into it.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
