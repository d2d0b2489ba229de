// Replaces Fresco's GenericDraweeHierarchyBuilder (com.facebook.drawee.generic), whose served version
// needs native code that does not load on this JVM host: builds a GenericDraweeHierarchy.
package com.facebook.drawee.generic;

import android.content.res.Resources;

import com.facebook.drawee.drawable.ScalingUtils;

public class GenericDraweeHierarchyBuilder {
    private final Resources mResources;
    private int mPlaceholderResId;
    private ScalingUtils.ScaleType mPlaceholderScaleType;
    private int mFadeDuration = 300;

    public GenericDraweeHierarchyBuilder(Resources resources) {
        mResources = resources;
    }

    public GenericDraweeHierarchyBuilder setFadeDuration(int fadeDuration) {
        mFadeDuration = fadeDuration;
        return this;
    }

    public GenericDraweeHierarchyBuilder setPlaceholderImage(int resourceId) {
        mPlaceholderResId = resourceId;
        return this;
    }

    public GenericDraweeHierarchyBuilder setPlaceholderImageScaleType(ScalingUtils.ScaleType scaleType) {
        mPlaceholderScaleType = scaleType;
        return this;
    }

    public GenericDraweeHierarchy build() {
        return new GenericDraweeHierarchy(mPlaceholderResId == 0 ? null : mResources.getDrawable(mPlaceholderResId, null),
                mPlaceholderScaleType, mFadeDuration);
    }
}
