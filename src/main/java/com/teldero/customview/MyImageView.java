/*
 * An ImageView that fades to 60% opacity over 300 ms when a touch goes down and fades back to full
 * on up, cancel or outside. Every event is then handed to ImageView's own handling.
 */
package com.teldero.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

public class MyImageView extends ImageView {
    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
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
        // The return value comes from ImageView. If that returns false for ACTION_DOWN, no later
        // events of the gesture arrive, and the view stays dimmed.
        return super.onTouchEvent(event);
    }

    private void animatePressed() {
        AlphaAnimation anim = new AlphaAnimation(1.0f, 0.6f);
        anim.setDuration(300);
        // Fill-after keeps the faded alpha once the animation ends, so the view stays dim until a
        // release event starts the reverse animation.
        anim.setFillAfter(true);
        this.startAnimation(anim);
    }

    private void animateReleased() {
        // The release fade always starts from 0.6, so a release during the press fade jumps to 0.6
        // before fading back up.
        AlphaAnimation anim = new AlphaAnimation(0.6f, 1.0f);
        anim.setDuration(300);
        anim.setFillAfter(true);
        this.startAnimation(anim);
    }
}
