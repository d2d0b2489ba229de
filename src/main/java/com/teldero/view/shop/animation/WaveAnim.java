/*
 * Draws a ripple effect in which three stacked image views from an inflated layout each grow to
 * 2.3 times their size around their centre while fading. A handler on the main looper drives
 * everything by message code. startAnim posts 0x444, and each 0x444 starts the first ripple and
 * queues the second and third at 800 ms and 1600 ms. It then re-posts itself every 100 ms until
 * the counter reaches 3, after which 0x555 clears all animations. The views and animation sets are
 * built in the constructor, so startAnim can be called any time after construction.
 */
package com.teldero.view.shop.animation;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.teldero.app.R;

public class WaveAnim extends LinearLayout {
    //三个波的ImageView
    private ImageView wave1View;
    private ImageView wave2View;
    private ImageView wave3View;
    //三个波的动画
    private AnimationSet wave1Anim;
    private AnimationSet wave2Anim;
    private AnimationSet wave3Anim;

    /**
     * 开启波的总次数
     */
    private int waveCount = 0;

    /**
     * Bound to the context's main looper, so every startAnimation and clearAnimation call runs on
     * the UI thread.
     */
    private Handler handler;

    public WaveAnim(Context context) {
        super(context);
        initAnim(context);
    }

    public WaveAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnim(context);
    }

    public void startAnim() {
        // Resetting the counter to 0 gives a later call the same full run of four starts.
        waveCount = 0;
        handler.sendEmptyMessage(0x444);
    }

    public void initAnim(Context context) {
        wave1Anim = getNewAnimationSet();
        wave2Anim = getNewAnimationSet();
        wave3Anim = getNewAnimationSet();

        // The layout is inflated with no parent, so its root layout params are ignored and addView
        // gives it default LinearLayout params. The wave ids can only be found after addView
        // places them under this layout.
        View view = LayoutInflater.from(context).inflate(R.layout.mave_anim_view, null);
        addView(view);
        wave1View = (ImageView) findViewById(R.id.wave1);
        wave2View = (ImageView) findViewById(R.id.wave2);
        wave3View = (ImageView) findViewById(R.id.wave3);

        handler = new Handler(context.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0x222) {
                    wave2View.startAnimation(wave2Anim);
                } else if (msg.what == 0x333) {
                    wave3View.startAnimation(wave3Anim);
                } else if (msg.what == 0x444) {
                    startWaves();
                    // Trace from startAnim: counts 0, 1 and 2 re-post and increment, while count 3
                    // falls through. So startWaves runs four times, 100 ms apart, and the 0x555
                    // clear arrives about 100 ms after the last start.
                    if (waveCount < 3) {
                        handler.sendEmptyMessageDelayed(0x444, 100);
                        waveCount++;
                    } else {
                        handler.sendEmptyMessageDelayed(0x555, 100);
                    }
                } else if (msg.what == 0x555) {
                    clearWaves();
                }
                super.handleMessage(msg);
            }

        };
    }

    /**
     * 配置Animtaion
     */
    private AnimationSet getNewAnimationSet() {
        //缩放动画
        AnimationSet animationSet = new AnimationSet(true);
        // Scales from 1x to 2.3x on both axes, pivoting at half the view's own width and height so
        // each ripple grows from its centre.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 2.3f, 1f, 2.3f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(2400);
        // Both children repeat forever, so a ripple keeps pulsing until clearWaves calls
        // clearAnimation.
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        //透明动画
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0.1f);
        //设置动画一直执行
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        //将两个动画放进AnimationSet
        animationSet.setDuration(2400);
        // The set's 2400 ms duration is pushed to its children, which gives the alpha fade, built
        // without its own duration, the same length as the scale.
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        //返回animationSet
        return animationSet;
    }

    /**
     * 开启三个波纹动画
     */
    private void startWaves() {
        //开启第一波动画
        wave1View.startAnimation(wave1Anim);
        //延时开启第二波动画
        handler.sendEmptyMessageDelayed(0x222, 800);
        //延时开启第三波动画
        handler.sendEmptyMessageDelayed(0x333, 1600);

    }

    /**
     * 清除所有动画
     */
    private void clearWaves() {
        // clearAnimation also drops ripples whose delayed 0x222/0x333 start already ran; start
        // messages still queued are removed so none begins again after this.
        handler.removeMessages(0x222);
        handler.removeMessages(0x333);
        wave1View.clearAnimation();
        wave2View.clearAnimation();
        wave3View.clearAnimation();
    }

}
