// Replaces Fresco's ScalingUtils (com.facebook.drawee.drawable), whose served version needs native
// code that does not load on this JVM host: how a drawee's image is scaled into its bounds.
package com.facebook.drawee.drawable;

import android.widget.ImageView;

public class ScalingUtils {

    public enum ScaleType {
        FIT_XY(ImageView.ScaleType.FIT_XY);

        public final ImageView.ScaleType imageViewScaleType;

        ScaleType(ImageView.ScaleType imageViewScaleType) {
            this.imageViewScaleType = imageViewScaleType;
        }
    }
}
