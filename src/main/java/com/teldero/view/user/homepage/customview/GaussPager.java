/*
 * Collapsing header layout: the view scrolls itself vertically between 0 and the header height
 * minus 44dp, so the header slides up until only a 44dp strip stays visible and the pager below
 * takes over. onInterceptTouchEvent checks the current page's scroll or list view to decide
 * whether the parent takes a gesture. onTouchEvent then scrolls, flings through the OverScroller
 * and computeScroll, or stretches the header when it is pulled down at the top. Releasing a
 * stretch starts HeightAnimator, which eases the header back to headHeight. Each scrollTo
 * crossfades a solid overlay over the background image, and an AsyncTask blurs the background
 * bitmap.
 */
package com.teldero.view.user.homepage.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.OverScroller;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.teldero.app.R;
import com.teldero.utils.AppManager;
import com.teldero.utils.AppUtils;
import com.teldero.utils.DisplayUtils;

public class GaussPager extends LinearLayout {
    private VelocityTracker velocityTracker;
    private int maxFlingVelocity, minFlingVelocity, touchSlop;
    private ViewGroup topView;
    private float lastY;
    private ViewPager viewPager;
    /**
     * dragging marks a vertical move past touchSlop; stretching is true while a pull-down at
     * scroll 0 is resizing the header, and it halts HeightAnimator.
     */
    private boolean dragging, stretching;
    /**
     * Finger y where the current stretch began; 0 means no stretch is in progress, which both
     * resetHeader and onTouchEvent test.
     */
    private float dragStartY;
    private OverScroller scroller;
    private View indicatorView;
    /**
     * Resting header height in pixels, the baseline that stretchHeader grows from and
     * HeightAnimator returns to.
     */
    private int headHeight;
    private RelativeLayout headLayout;
    private ImageView overlayView;
    private ImageView bgLayer;
    private Bitmap blurredBitmap;
    private int scrollRange;
    private ViewGroup scrollableView;
    /**
     * True while the header is fully collapsed; the intercept logic then leaves the gesture to the
     * inner list.
     */
    private boolean atBottom = false;
    private Bitmap bgBitmap;

    public GaussPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        maxFlingVelocity = ViewConfiguration.get(context)
                .getScaledMaximumFlingVelocity();
        minFlingVelocity = ViewConfiguration.get(context)
                .getScaledMinimumFlingVelocity();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        topView = (ViewGroup) findViewById(R.id.id_stickynavlayout_topview);
        headLayout = (RelativeLayout) findViewById(R.id.id_stickynavlayout_topview);
        indicatorView = findViewById(R.id.indicator);
        View temp = findViewById(R.id.viewpager);
        // Without a ViewPager the method returns before the background, blur and overlay are set
        // up.
        if (!(temp instanceof ViewPager)) {
            AppManager.getAppManager().finishActivity();
            return;
        }
        viewPager = (ViewPager) temp;
        bgLayer = (ImageView) findViewById(R.id.bglayer);
        // A bitmap given through setBg before inflation wins; otherwise the drawable resource is
        // used, and only when a bgLayer exists.
        if (getBg() == null) {
            if (bgLayer != null) {
                BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.user_homepage_bg);
                bgBitmap = drawable.getBitmap();
            }
        } else {
            bgBitmap = getBg();
        }
        new BlurTask().execute();
        // The overlay is added above the header's children and starts transparent; scrollTo raises
        // its alpha as the header collapses.
        overlayView =new ImageView(getContext());
        overlayView.setBackgroundResource(R.color.main_blue);
        overlayView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (AppUtils.compareBuildSDk(Build.VERSION_CODES.HONEYCOMB)) {
            overlayView.setAlpha(0);
        }
        overlayView.setScaleType(ImageView.ScaleType.FIT_XY);
        topView.addView(overlayView);
    }

    public int getHeadHight() {
        return headHeight;
    }

    /**
     * Must be positive before the user can pull the header, because stretchHeader grows from it
     * and startAnimation divides by it.
     */
    public void setHeadHight(int headHight) {
        headHeight = headHight;
        if (headLayout == null) {
            headLayout = (RelativeLayout) findViewById(R.id.id_stickynavlayout_topview);
            headLayout.getLayoutParams().height = headHight;
        } else
            headLayout.getLayoutParams().height = headHight;
    }

    public Bitmap getBg() {
        return bgBitmap;
    }

    public void setBg(Bitmap bg) {
        bgBitmap = bg;
        new BlurTask().execute();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Makes the pager as tall as this view minus the indicator and the 44dp strip, so the
        // indicator and pager fill the screen below the strip once the header collapses.
        viewPager.getLayoutParams().height = getMeasuredHeight()
                - indicatorView.getMeasuredHeight()
                - DisplayUtils.dip2px(getContext(), 44);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Example: a 300px header at density 2 (44dp = 88px) gives a scrollRange of 212.
        scrollRange = topView.getMeasuredHeight()
                - DisplayUtils.dip2px(getContext(), 44);
    }

    protected boolean idle = true;

    /**
     * Eases the header from its stretched height back to headHeight by reposting itself to this
     * view's queue until the scale drops below 1.
     */
    class HeightAnimator implements Runnable {
        protected float startScale;

        protected long startTime, duration;

        @Override
        public void run() {
            if (headLayout == null) {
                return;
            }
            if (stretching) {
                return;
            }
            // Stops if a new stretch began, the animation is idle, or the header was not taller
            // than its resting height.
            if (idle || startScale <= 1.0) {
                return;
            }
            float t = (SystemClock.uptimeMillis() - startTime)
                    / (float) duration;
            // Example: startScale 1.5 at t 0.5 gives an interpolation of 0.96875 and a scale of
            // about 1.016. Past t 1 the interpolation exceeds 1, so the scale falls below 1 and
            // the animator goes idle.
            float scale = startScale - (startScale - 1) * getInterpolation(t);
            ViewGroup.LayoutParams params = headLayout.getLayoutParams();
            if (scale >= 1) {
                params.height = (int) (scale * headHeight);
                headLayout.setLayoutParams(params);

                GaussPager.this.post(this);
            } else
                idle = true;
        }

        public void startAnimation(long duration) {
            if (headLayout == null) {
                return;
            }
            startTime = SystemClock.uptimeMillis();
            this.duration = duration;
            // getBottom is in parent coordinates, so at scroll 0 it equals the current stretched
            // height.
            startScale = headLayout.getBottom() / (float) headHeight;
            idle = false;
            GaussPager.this.post(this);
        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float curY = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = curY;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                dragging = false;
                recycleVelocityTracker();
                break;

            case MotionEvent.ACTION_MOVE:
                float dy = curY - lastY;
                getCurrentScrollView();
                if (Math.abs(dy) > touchSlop) {
                    dragging = true;
                    if (scrollableView instanceof ScrollView) {
                        // With the header collapsed, the child keeps the gesture unless its
                        // ScrollView is at the top and the finger moves down, which pulls the
                        // header back out. Before collapse, the parent takes any move past the
                        // slop.
                        if (atBottom
                                && (scrollableView.getScrollY() != 0
                                || !atBottom || !(dy > 0))) {
                            break;
                        }
                    } else if (scrollableView instanceof ListView) {
                        ListView listView = (ListView) scrollableView;
                        View child = listView.getChildAt(listView
                                .getFirstVisiblePosition());
                        // Same rule for a ListView, using the top of the child fetched by the
                        // first visible position; a missing child also leaves the gesture to the
                        // list.
                        if (atBottom
                                && (child == null || child.getTop() != 0
                                || !atBottom || !(dy > 0))) {
                            break;
                        }
                    } else {
                        break;
                    }

                    // Returning true takes the rest of the gesture into onTouchEvent; this event
                    // is fed to the tracker so the fling velocity includes it.
                    initVelocityTracker();
                    velocityTracker.addMovement(event);
                    lastY = curY;
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Gets the current page's fragment through instantiateItem, which returns the fragment already
     * attached for that position, and finds its scrollable view by id. Other adapter types leave
     * the previous scrollableView in place.
     */
    private void getCurrentScrollView() {
        int currentItem = viewPager.getCurrentItem();
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter instanceof FragmentPagerAdapter) {
            FragmentPagerAdapter fadapter = (FragmentPagerAdapter) adapter;
            Fragment item = (Fragment) fadapter.instantiateItem(viewPager,
                    currentItem);
            scrollableView = (ViewGroup) item.getView().findViewById(
                    R.id.mine_listveiw);
        } else if (adapter instanceof FragmentStatePagerAdapter) {
            FragmentStatePagerAdapter fsAdapter = (FragmentStatePagerAdapter) adapter;
            Fragment item = (Fragment) fsAdapter.instantiateItem(viewPager,
                    currentItem);
            scrollableView = (ViewGroup) item.getView().findViewById(
                    R.id.mine_listveiw);
        }
    }

    private boolean touchDispatched;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        initVelocityTracker();
        velocityTracker.addMovement(event);
        int action = event.getAction();
        float curY = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastY = curY;
                return true;

            case MotionEvent.ACTION_UP:
                dragging = false;
                // Units of 500 give pixels per half second, capped at the maximum fling velocity;
                // the sign is flipped because a downward finger should move scrollY toward 0.
                velocityTracker.computeCurrentVelocity(500, maxFlingVelocity);
                int velocityY = (int) velocityTracker.getYVelocity();
                if (Math.abs(velocityY) > minFlingVelocity) {
                    fling(-velocityY);
                }
                recycleVelocityTracker();
                resetHeader();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = curY - lastY;
                // scrollTo clamps at 0, so this runs whenever the header is fully expanded.
                if (getScrollY() <= 0) {
                    if (dragStartY == 0) {
                        stretching = true;
                        dragStartY = curY;
                    }
                    // stretchHeader returns false when it resized the header or the drag already
                    // exceeds headHeight, and the move is then consumed without scrolling. A drag
                    // that is upward, zero or one pixel returns true and scrolls normally.
                    if (!stretchHeader((int) (curY - dragStartY))) {
                        lastY = curY;
                        return true;
                    }
                }
                if (!dragging && Math.abs(dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    scrollBy(0, (int) -dy);
                    // At full collapse while moving up, the event is re-sent as a DOWN so the
                    // children start a fresh gesture and the inner list can keep scrolling.
                    if (getScrollY() == scrollRange && dy < 0) {
                        event.setAction(MotionEvent.ACTION_DOWN);
                        dispatchTouchEvent(event);
                        touchDispatched = false;

                    }
                }
                lastY = curY;
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                recycleVelocityTracker();
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                resetHeader();
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Clears the stretch state before the 200ms spring-back, since HeightAnimator stops while
     * stretching is true.
     */
    private void resetHeader() {
        if (dragStartY != 0) {
            dragStartY = 0;
            stretching = false;
            new HeightAnimator().startAnimation(200);
        }
    }

    /**
     * The header grows by half the drag: a 120px drag gives headHeight + 60, and negative drags
     * count as 0.
     */
    private boolean stretchHeader(int dragY) {
        if (headLayout != null) {
            if (dragY < headHeight) {
                int offset = Math.max(dragY, 0);
                int newHeight = headHeight + Math.round(offset / 2);
                headLayout.getLayoutParams().height = newHeight;
                headLayout.invalidate();
                headLayout.requestLayout();
                if (newHeight == headHeight) {
                    return true;
                }
            }
        }
        return false;

    }

    private float blurAlpha = 0f;

    public void fling(int velocityY) {
        // invalidate leads to computeScroll, which steps the scroller each frame within 0 to
        // scrollRange.
        scroller.fling(0, getScrollY(), 0, velocityY, 0, 0, 0, scrollRange);
        invalidate();
    }

    @Override
    public void scrollTo(int x, int y) {
        // scrollBy and fling frames both route through here, so this clamping bounds them too.
        if (y < 0) {
            y = 0;
        }
        if (y > scrollRange) {
            y = scrollRange;
        }
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
        atBottom = (getScrollY() == scrollRange) ? true : false;
        // Example with scrollRange 212: up to offset 106, blurAlpha = scrollY / 106 rises from 0
        // to 1 as the background fades; beyond 106 the overlay stays opaque and the background
        // hidden.
        if (scrollRange - getScrollY() < scrollRange / 2) {
            if (AppUtils.compareBuildSDk(Build.VERSION_CODES.HONEYCOMB)) {
                overlayView.setAlpha(1);
                bgLayer.setAlpha(0);
            }

        } else {

            blurAlpha = getScrollY() / (float) (scrollRange - scrollRange / 2);

            if (AppUtils.compareBuildSDk(Build.VERSION_CODES.HONEYCOMB)) {
                overlayView.setAlpha(blurAlpha);
                bgLayer.setAlpha(1 - blurAlpha);
            }

        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    private void initVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Quintic ease-out: 0 at t 0 and 1 at t 1, fast at first and slowing toward the end.
     */
    public float getInterpolation(float t) {
        // o(t) = (t - 1)^5 + 1
        t -= 1.0f;
        return t * t * t * t * t + 1.0f;
    }

    /**
     * Runs ImageBlurrer.fastblur off the UI thread and stores the result in blurredBitmap.
     */
    class BlurTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            blurredBitmap = new ImageBlurrer().fastblur(bgBitmap, 30,
                    overlayView);
            return null;
        }

    }
}
