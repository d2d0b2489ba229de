// Replaces Fresco's GenericDraweeHierarchy (com.facebook.drawee.generic), whose served version needs
// native code that does not load on this JVM host: a drawee's placeholder image and its scaling, and
// how long the actual image takes to fade in.
package com.facebook.drawee.generic;

import android.graphics.drawable.Drawable;

import com.facebook.drawee.drawable.ScalingUtils;

public class GenericDraweeHierarchy {
    public final Drawable placeholder;
    public final ScalingUtils.ScaleType placeholderScaleType;
    public final int fadeDuration;

    GenericDraweeHierarchy(Drawable placeholder, ScalingUtils.ScaleType placeholderScaleType, int fadeDuration) {
        this.placeholder = placeholder;
        this.placeholderScaleType = placeholderScaleType;
        this.fadeDuration = fadeDuration;
    }
}
