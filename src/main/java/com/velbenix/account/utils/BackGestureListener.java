/*
 * Tracks whether a touch gesture is under way for a GestureDetector: a down event sets the flag,
 * and a fling or long press clears it. Every callback that returns a value returns false, so none
 * of them reports the event as consumed.
 */
package com.velbenix.account.utils;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class BackGestureListener implements GestureDetector.OnGestureListener {  
    Activity activity;
  
    /**
     * True from the first down event until a fling or long press; scrolls and taps leave it
     * unchanged.
     */
    boolean gestureActive;  
  
    public BackGestureListener(Activity act) {  
        this.activity = act;  
    }  
  
    @Override  
    public boolean onDown(MotionEvent arg0) {  
        gestureActive = true;  
        return false;  
    }  
  
    @Override  
    public boolean onFling(MotionEvent arg0, MotionEvent arg1, float velocityX,  
            float velocityY) {  
        // A completed fling ends the tracked gesture.
        gestureActive = false;
        return false;  
    }  
  
    @Override  
    public void onLongPress(MotionEvent e) {  
        gestureActive = false;  
    }  
  
    @Override  
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,  
            float distanceY) {  
  
        return false;  
    }  
  
    @Override  
    public void onShowPress(MotionEvent e) {  
  
    }  
  
    @Override  
    public boolean onSingleTapUp(MotionEvent e) {  
        return false;  
    }  
  
}
