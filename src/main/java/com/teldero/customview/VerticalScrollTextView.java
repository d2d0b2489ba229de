/*
 * A layout that cycles a list of strings through two stacked TextViews, sliding one out and the
 * next in at a fixed interval. The public start and stop methods drive a Handler that posts a
 * delayed message. Each message scrolls one step and, while the running flag is set, posts the
 * next one. The list must be supplied with setDataSource. Rotation needs at least two items. The
 * measured height of the layout is the distance each text travels.
 */
package com.teldero.customview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IntRange;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldero.app.R;
import com.teldero.utils.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * <p>
 * 功能描述：上下轮播的TextView
 * <p>
 */

public class VerticalScrollTextView extends RelativeLayout {

    /**
     * Checked by the handler before every step, so clearing it ends the loop even if a message is
     * already queued.
     */
    protected boolean isRunning;

    private List<String> dataSource;

    private int measuredHeight;

    private TextView firstTextView, secondTextView;

    /**
     * 当前显示的item index
     */
    private int currentItemIndex;

    /**
     * Milliseconds each item stays on screen before the next step is posted.
     */
    private int sleepTime = 3000;

    /**
     * Milliseconds each slide animation runs.
     */
    private int animDuration = 1000;

    /**
     * Zero slides text upward. Any other value slides it downward.
     */
    private int scrollOrientation;

    private int textSize;

    private int textColor;

    private Handler handler;

    private boolean autoPlay;

    private static class ScrollHandler extends Handler {

        /**
         * A weak reference, so a queued delayed message does not keep a detached view reachable.
         */
        private WeakReference<VerticalScrollTextView> viewRef;

        ScrollHandler(VerticalScrollTextView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                VerticalScrollTextView view = viewRef.get();
                if (view != null) {
                    if (viewRef.get().isRunning) {
                        view.scrollToNext();
                        // Reschedules itself with the current sleepTime, so a changed interval
                        // takes effect from the next step.
                        sendEmptyMessageDelayed(0, viewRef.get().sleepTime);
                    }
                }
            }
        }
    }

    public VerticalScrollTextView(Context context) {
        super(context);
        setup(context);
    }

    public VerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Values are read by styleable index, with the same defaults as the field initialisers.
        // The text size defaults to 16sp converted to pixels for the current display.
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.VerticalScrollTextView);

        sleepTime = array.getInt(3, 3000);
        animDuration = array.getInt(0, 1000);
        scrollOrientation = array
                .getInt(1,
                        0);
        textSize = array.getDimensionPixelSize(
                5,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        16, getResources().getDisplayMetrics()));
        textColor = array.getColor(
                4, 0xFF000000); // 默认颜色为黑色
        autoPlay = array.getBoolean(
                2, true);

        array.recycle();

        // Runs after the attributes are read because createTextViews applies textSize and
        // textColor to the new views.
        setup(context);
    }

    private void setup(Context context) {
        createTextViews(context);

        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Both views share the same centred position, so at zero translation they overlap exactly.
        layoutParams.addRule(CENTER_VERTICAL);
        addView(firstTextView, layoutParams);
        addView(secondTextView, layoutParams);

        handler = new ScrollHandler(this);
    }

    private void createTextViews(Context context) {
        firstTextView = new TextView(context);
        firstTextView.setTextColor(textColor);
        firstTextView
                .setMinHeight(ScreenUtils.Dp2Px(context, 50));
        firstTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        firstTextView.setGravity(Gravity.CENTER_VERTICAL);
        firstTextView.setMaxLines(2);

        secondTextView = new TextView(context);
        secondTextView
                .setMinHeight(ScreenUtils.Dp2Px(context, 50));
        secondTextView.setGravity(Gravity.CENTER_VERTICAL);
        secondTextView.setTextColor(textColor);
        secondTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        secondTextView.setMaxLines(2);

        firstTextView.setEllipsize(TextUtils.TruncateAt.END);
        secondTextView.setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached on every measure and used as the slide distance. It stays 0 until the first
        // measure, so earlier steps do not move the text.
        measuredHeight = getMeasuredHeight();
    }


    private void showFirstItem() {
        if (dataSource == null || dataSource.size() == 0) {
            return;
        }
        String channelInfo = dataSource.get(0);
        if (channelInfo != null) {
            firstTextView.setText(channelInfo);
        }
    }

    private void scrollToNext() {
        if (dataSource == null || dataSource.size() < 2) {
            return;
        }
        // The first view takes the item the second view currently shows. Starting from zero
        // translation, it covers the second view before sliding away, so the switch is not
        // visible.
        String currentInfo = dataSource.get(currentItemIndex);

        if (currentInfo != null) {
            firstTextView.setText(currentInfo);
        }

        // The index wraps, e.g. with three items at index 2 the first view shows item 2, the index
        // becomes 0, and the second view shows item 0. Afterwards the index names the item now
        // visible.
        if (currentItemIndex == dataSource.size() - 1) {
            currentItemIndex = 0;
        } else {
            currentItemIndex++;
        }

        String channelInfo = dataSource.get(currentItemIndex);

        if (channelInfo != null) {
            secondTextView.setText(channelInfo);
        }

        // Both animators start together with the same duration, so one text leaves as the other
        // arrives.
        animateOut();
        animateIn();
    }

    /**
     * 读取数据下一个元素执行的动画
     */
    private void animateOut() {
        ObjectAnimator out;
        if (scrollOrientation == 0) {
            out = ObjectAnimator.ofFloat(firstTextView, "translationY", 0, -measuredHeight);
        } else {
            out = ObjectAnimator.ofFloat(firstTextView, "translationY", 0, measuredHeight);
        }
        out.setDuration(animDuration).start();
    }

    private void animateIn() {
        ObjectAnimator anim;
        if (scrollOrientation == 0) {
            anim = ObjectAnimator.ofFloat(secondTextView, "translationY", measuredHeight, 0);
        } else {
            anim = ObjectAnimator.ofFloat(secondTextView, "translationY", -measuredHeight, 0);
        }
        anim.setDuration(animDuration).start();
    }


    // -------------------以下为公开api---------------------- //


    /**
     * 设置数据源
     */
    public void setDataSource(List<String> dataSource) {
        this.dataSource = dataSource;
        // Resetting to 0 keeps the index in range for the new list. Playback is not restarted or
        // stopped here.
        currentItemIndex = 0;
        showFirstItem();
    }


    /**
     * 开始滚动展示
     */
    public void startPlay() {
        if (handler != null) {
            isRunning = true;
            // Clearing queued messages first stops repeated calls from running two loops at once.
            // The first step comes only after a full sleepTime.
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(0, sleepTime);
        }

    }

    public boolean getIsRun() {
        return isRunning;
    }

    public int getmCurrentItemIndex() {
        return currentItemIndex;
    }

    /**
     * 停止滚动展示
     */
    public void stopPlay() {
        if (handler != null) {
            isRunning = false;
            // Both steps are needed: clearing the flag stops a handler already inside
            // handleMessage from rescheduling, and the removal drops the pending message.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 设置数据停留间隔时间
     */
    public void setSleepTime(int sleepTime) {
        this.sleepTime = sleepTime;
    }

    /**
     * 设置数据切换　动画时间
     */
    public void setAnimDuration(int animDuration) {
        this.animDuration = animDuration;
    }

    public void setScrollOrientation(
            @IntRange(from = 0, to = 1) int scrollOrientation) {
        this.scrollOrientation = scrollOrientation;
    }

}
