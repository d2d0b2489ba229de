// Replaces the HackyViewPager of chrisbanes' PhotoView sample (uk.co.senab.photoview), which the
// served PhotoView library does not hold: a ViewPager that ignores the IllegalArgumentException
// ViewPager throws when a zoomed PhotoView's multi-touch pointer goes out of range.
package uk.co.senab.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
