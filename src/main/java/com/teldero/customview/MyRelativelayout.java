package com.teldero.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

/**
 * Fades to 60% opacity on press and back on release, cancel or outside. fillAfter keeps the alpha
 * between the two animations.
 */
public class MyRelativelayout extends RelativeLayout {
    public MyRelativelayout(Context context) {
        super(context);
    }

    public MyRelativelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                animatePressed();
                break;
            case MotionEvent.ACTION_UP:
                animateReleased();
                break;
            case MotionEvent.ACTION_CANCEL:
                animateReleased();
                break;
            case MotionEvent.ACTION_OUTSIDE:
                animateReleased();
                break;
        }
        // Must be clickable so that super takes ACTION_DOWN. Otherwise the UP never arrives and
        // the dim persists.
        return super.onTouchEvent(event);
    }

    private void animatePressed() {
        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.6f);
        anim.setDuration(300);
        anim.setFillAfter(true);
        this.startAnimation(anim);
    }

    private void animateReleased() {
        AlphaAnimation anim = new AlphaAnimation(0.6f, 1.0f);
        anim.setDuration(300);
        anim.setFillAfter(true);
        this.startAnimation(anim);
    }
}
