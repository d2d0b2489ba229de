// Replaces Fresco's SimpleDraweeView (com.facebook.drawee.view), whose served version needs native
// code that does not load on this JVM host: an ImageView that shows its hierarchy's placeholder (with
// the placeholder's scaling) until an image is set, fades the image in, and starts an animated image
// when its controller says so.
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;

public class SimpleDraweeView extends ImageView {
    private DraweeController mController;
    private GenericDraweeHierarchy mHierarchy;
    private ScaleType mActualScaleType;
    private boolean mShowingPlaceholder;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public DraweeController getController() {
        return mController;
    }

    public void setController(DraweeController controller) {
        mController = controller;
        startAnimationIfAsked();
    }

    public void setHierarchy(GenericDraweeHierarchy hierarchy) {
        mHierarchy = hierarchy;
        if ((getDrawable() == null || mShowingPlaceholder) && hierarchy.placeholder != null) {
            mActualScaleType = getScaleType();
            mShowingPlaceholder = true;
            super.setImageDrawable(hierarchy.placeholder);
            if (hierarchy.placeholderScaleType != null) {
                super.setScaleType(hierarchy.placeholderScaleType.imageViewScaleType);
            }
        }
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (mShowingPlaceholder) {
            mActualScaleType = scaleType;
        } else {
            super.setScaleType(scaleType);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (mShowingPlaceholder) {
            mShowingPlaceholder = false;
            super.setScaleType(mActualScaleType);
        }
        super.setImageDrawable(drawable);
        if (drawable != null && mHierarchy != null && mHierarchy.fadeDuration > 0) {
            setImageAlpha(0);
            final long start = System.currentTimeMillis();
            post(new Runnable() {
                @Override
                public void run() {
                    float done = Math.min(1f, (System.currentTimeMillis() - start) / (float) mHierarchy.fadeDuration);
                    setImageAlpha((int) (255 * done));
                    if (done < 1f) {
                        postOnAnimation(this);
                    }
                }
            });
        }
        startAnimationIfAsked();
    }

    private void startAnimationIfAsked() {
        Drawable drawable = getDrawable();
        if (mController != null && mController.isAutoPlayAnimations() && !mShowingPlaceholder
                && drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }
}
