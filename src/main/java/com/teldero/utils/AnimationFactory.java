/*
 * Builds view animations for horizontal slides, fades and a slight horizontal squeeze. Every call
 * returns a new instance, so callers can add listeners or fill settings without affecting other
 * users. Slides and fades last 240 ms and the scales last 140 ms. All offsets are fractions of the
 * view's own size.
 */
package com.teldero.utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationFactory {
    /**
     * Moves the view from its place (X 0) to one full width to the left (X -1). Y stays 0, so the
     * view slides out to the left.
     */
    public static TranslateAnimation toLeftTranslateAnimation(){
        TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF
                , 0.0f
                , Animation.RELATIVE_TO_SELF
                ,-1.0f
                , Animation.RELATIVE_TO_SELF
                , 0.0f
                , Animation.RELATIVE_TO_SELF
                , 0.0f);
        mHiddenAction.setDuration(240);
        return mHiddenAction;
    }

    /**
     * Starts one width to the right (1.0) and ends at its place, so the view slides in from the
     * right. It pairs with toLeftTranslateAnimation for a leftward page change.
     */
    public static TranslateAnimation toLeftTranslateAnimation1(){
        TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF
                , 1.0f
                , Animation.RELATIVE_TO_SELF
                ,0.0f
                , Animation.RELATIVE_TO_SELF
                , 0.0f
                , Animation.RELATIVE_TO_SELF
                , 0.0f);
        mHiddenAction.setDuration(240);
        return mHiddenAction;
    }

    /**
     * Mirror of toLeftTranslateAnimation: moves from the view's place to one width to the right.
     */
    public static TranslateAnimation toRightTranslateAnimation(){
        TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF
                , 0.0f
                , Animation.RELATIVE_TO_SELF
                ,1.0f
                , Animation.RELATIVE_TO_SELF
                , 0.0f
                , Animation.RELATIVE_TO_SELF
                , 0.0f);
        mHiddenAction.setDuration(240);
        return mHiddenAction;
    }

    /**
     * Starts one width to the left (-1.0) and ends at its place. It is the entering partner of
     * toRightTranslateAnimation.
     */
    public static TranslateAnimation toRightTranslateAnimation1(){
        TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF
                ,-1.0f
                , Animation.RELATIVE_TO_SELF
                ,0.0f
                , Animation.RELATIVE_TO_SELF
                , 0.0f
                , Animation.RELATIVE_TO_SELF
                , 0.0f);
        mHiddenAction.setDuration(240);
        return mHiddenAction;
    }

    /**
     * Fades from fully transparent (0) to opaque (1).
     */
    public static AlphaAnimation xianShiAlphaAnimation(){
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f,1.0f);
        alphaAnimation.setDuration(240);
        return alphaAnimation;
    }

    /**
     * Fades from opaque to transparent. The view's visibility is not changed, so without fillAfter
     * the view shows again when the animation ends.
     */
    public static AlphaAnimation yinCangAlphaAnimation(){
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f,0.0f);
        alphaAnimation.setDuration(240);
        return alphaAnimation;
    }

    /**
     * Widens from 95% to 100% about the view's centre (pivots 0.5, 0.5 relative to itself). The
     * height factor stays 1.0 at both ends.
     */
    public static ScaleAnimation fangDaScaleAnimation(){
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.95f,1.0f,1.0f,1.0f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        scaleAnimation.setDuration(140);
        return scaleAnimation;
    }

    /**
     * The reverse of fangDaScaleAnimation: narrows to 95% width about the centre and leaves the
     * height unchanged.
     */
    public static ScaleAnimation suoScaleAnimation(){
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f,0.95f,1.0f,1.0f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        scaleAnimation.setDuration(140);
        return scaleAnimation;
    }
}
