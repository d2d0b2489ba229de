/*
 * Shows a small floating popup of text or an image above an anchor view; it drifts up, fades out
 * and dismisses itself when the animation ends. initView builds a transparent popup that takes no
 * touches, holding one TextView and sized to its content plus a vertical distance. Setters change
 * the content or the animation values, and those that touch the animation set a dirty flag so show
 * rebuilds the AnimationSet before it next plays. setZanView plays a shrink and grow on a like
 * icon, swaps its image and shows a "+count" popup over it.
 */
package com.teldero.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ThreadUtils;

public class ZanView extends PopupWindow {

    // AnimationSet
    private AnimationSet animationSet;

    // partial show text
    private String text = "";
    // text color
    private int textColor = Color.BLACK;
    // text size
    private int textSize = 16;

    // animate parameters
    private int translateFrom = 0;
    /**
     * Applied negated, so the default 20 moves the text 20 px upward.
     */
    private int translateTo = 20;
    private float alphaFrom = 1.0f;
    private float alphaTo = 0.0f;
    private int duration = 800;
    /**
     * Extra popup height that leaves room for the upward drift; setDistance keeps translateTo
     * equal to it.
     */
    private int distance = 20;

    // animation or style changed
    private boolean dirty = false;

    private Context context = null;

    // local element
    private TextView textView = null;

    public ZanView(Context context) {
	super(context);
	this.context = context;

	initView();
    }

    private void initView() {
	// root
	RelativeLayout root = new RelativeLayout(context);

	// text view's layout params
	RelativeLayout.LayoutParams textLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	textLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
	textLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	textView = new TextView(context);
	textView.setIncludeFontPadding(false);
	textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
	textView.setTextColor(textColor);
	textView.setText(text);
	textView.setLayoutParams(textLP);

	root.addView(textView);
	setContentView(root);

	// compute size
	int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	textView.measure(width, height);

	setWidth(textView.getMeasuredWidth());
	setHeight(textView.getMeasuredHeight() + distance);
	setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	// The popup takes no focus or touches, so taps go through to the views beneath it.
	setFocusable(false);
	setTouchable(false);
	setOutsideTouchable(false);

	animationSet = createAnimation();
    }

    public void setText(String text) {

	// Null or empty text is ignored, keeping the previous text and popup size.
	if (TextUtils.isEmpty(text)) {
	    return;
	}

	this.text = text;
	textView.setText(text);
	// Every setText call applies this fixed color, so it wins over any color set before it.
	textView.setTextColor(Color.rgb(22, 118, 188));
	textView.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	// Width is the text's painted width; the height is then measured with the text held within
	// that width.
	int textWidth = (int) textView.getPaint().measureText(text);

	setWidth(textWidth);
	setHeight(measureTextHeight(textView, textWidth) + distance);
    }

    // 计算文本高度
    private static int measureTextHeight(TextView textView, int width) {
	textView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
	return textView.getMeasuredHeight();
    }

    private void setTextColorValue(int color) {
	this.textColor = color;
	textView.setTextColor(color);
    }

    private void setTextSizeValue(int sizeInDp) {
	this.textSize = sizeInDp;
	textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeInDp);
    }

    public void setTextInfo(String text, int color, int sizeInDp) {
	setTextColorValue(color);
	setTextSizeValue(sizeInDp);
	setText(text);
    }

    public void setImage(int resId) {
	setImage(context.getResources().getDrawable(resId));
    }

    @SuppressLint("NewApi")
    public void setImage(Drawable drawable) {
	if (drawable == null) {
	    throw new IllegalArgumentException("drawable cannot be null.");
	}
	// setBackground exists from API 16, and older versions use setBackgroundDrawable.
	if (Build.VERSION.SDK_INT >= 16) {
	    textView.setBackground(drawable);
	} else {
	    textView.setBackgroundDrawable(drawable);
	}

	// Clearing the text leaves only the drawable, and the popup takes the drawable's intrinsic
	// size plus the distance.
	textView.setText("");
	setWidth(drawable.getIntrinsicWidth());
	setHeight(drawable.getIntrinsicHeight() + distance);
    }

    public void setDistance(int distance) {
	this.distance = distance;
	this.translateTo = distance;
	this.dirty = true;
	// Height uses the TextView's last measured height.
	setHeight(textView.getMeasuredHeight() + distance);
    }

    public void setTranslateY(int translateFrom, int translateTo) {
	this.translateFrom = translateFrom;
	this.translateTo = translateTo;
	this.dirty = true;
    }

    public void setAlpha(float alphaFrom, float alphaTo) {
	this.alphaFrom = alphaFrom;
	this.alphaTo = alphaTo;
	this.dirty = true;
    }

    public void setDuration(int msTime) {
	this.duration = msTime;
	this.dirty = true;
    }

    /**
     * Only the fields and the animation return to their defaults; the TextView keeps its current
     * text, color and size, and the popup keeps its size.
     */
    public void reset() {
	text = "";
	textColor = Color.BLACK;
	textSize = 16;
	translateFrom = 0;
	translateTo = 20;
	alphaFrom = 1.0f;
	alphaTo = 0.0f;
	duration = 800;
	distance = 20;
	dirty = false;

	animationSet = createAnimation();
    }

    public void show(View anchor) {
	// Does nothing while already showing, so rapid repeat calls do not stack popups.
	if (!this.isShowing()) {
	    // showAsDropDown places the popup below the anchor, so this offset lifts it above.
	    // Example: an anchor 48 px high and a popup 40 px high give -88, putting the popup's
	    // bottom on the anchor's top; an anchor 100 wide and a popup 30 wide give an x offset of
	    // 35, centering it.
	    int realy = -anchor.getHeight() - getHeight();
	    try {
		this.showAsDropDown(anchor, (anchor.getWidth() / 2) - (getWidth() / 2), realy);
		if (animationSet == null || dirty) {
		    animationSet = createAnimation();
		    dirty = false;
		}

		textView.startAnimation(animationSet);
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}
    }

    private AnimationSet createAnimation() {
	// Also assigns the field, so callers and the field hold the same set.
	animationSet = new AnimationSet(true);

	// Pixel offsets from translateFrom to -translateTo; the defaults move the text from 0 to -20.
	TranslateAnimation translateAnim = new TranslateAnimation(0, 0, translateFrom, -translateTo);
	AlphaAnimation alphaAnimation = new AlphaAnimation(alphaFrom, alphaTo);

	animationSet.addAnimation(translateAnim);
	animationSet.addAnimation(alphaAnimation);
	// Set on the whole set, so both the move and the fade use one duration.
	animationSet.setDuration(duration);
	animationSet.setAnimationListener(new Animation.AnimationListener() {

	    @Override
	    public void onAnimationStart(Animation animation) {

	    }

	    @Override
	    public void onAnimationRepeat(Animation animation) {

	    }

	    @Override
	    public void onAnimationEnd(Animation animation) {
		// The dismiss runs on the UI thread when the fade ends, so each show removes itself.
		ThreadUtils.runOnUiThread(new Runnable() {

		    @Override
		    public void run() {
			dismiss();
		    }
		});
	    }
	});
	return animationSet;
    }

    public void setZanView(ZanView zanView, ImageView zan, int pic, String count) {

	// The 400 ms shrink and the 200 ms grow are started one after the other, with the icon's image
	// swapped to pic between them.
	ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
	scaleAnimation2.setDuration(400);
	zan.startAnimation(scaleAnimation2);
	zan.setImageResource(pic);
	scaleAnimation2 = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
	scaleAnimation2.setDuration(200);
	zan.startAnimation(scaleAnimation2);
	// An empty or null count shows "+1", and a count of "5" shows "+5". The 300 ms duration marks
	// the animation dirty, so show rebuilds it.
	zanView.setText("+" + (TextUtils.isEmpty(count) ? "1" : count));
	zanView.setDuration(300);
	zanView.show(zan);

    }
}
