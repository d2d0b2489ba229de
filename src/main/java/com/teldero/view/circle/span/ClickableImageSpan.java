/*
 * An ImageSpan drawn from a bitmap that carries an arbitrary tag object. SpanClickMovementMethod
 * calls the subclass's onClick with that tag when a touch is released over the image.
 */
package com.teldero.view.circle.span;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.style.ImageSpan;
import android.view.View;

/**
 * 可点击事件的imagespan
 */
public abstract class ClickableImageSpan extends ImageSpan
{
    
    
    public abstract void onClick(View view, Object Tag);
    
    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    private Object tag;

    public ClickableImageSpan(Context context, Bitmap bitmap)
    {
        super(context, bitmap);
    }
    
    
}
