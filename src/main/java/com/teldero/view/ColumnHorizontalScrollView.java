/*
 * A horizontal scroll strip that shows or hides a pair of arrow images depending on where the
 * strip sits in its parent. Callers hand over the activity, padding, arrows and shadow views
 * through setParam, and later call shade_ShowOrHide to update the arrows. shade_ShowOrHide
 * dereferences the activity and both arrows, so setParam must have run before it.
 */
package com.teldero.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * 快速滑动标签栏
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

	/** 右阴影 **/
	private View rightShadowView;
	/** 左阴影 **/
	private View leftShadowView;
	/** 左箭头 **/
	private ImageView leftArrow;
	/** 右箭头 **/
	private ImageView rightArrow;
	/** 阴影 **/
	private View shadeView;
	/** 左右滚动的偏移 **/
	private int scrollPadding = 0;
	/** Acitivity上下文 **/
	private Activity activity;

	public ColumnHorizontalScrollView(Context context) {
		super(context);

	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
	}
	
	/**
	 * 设置参数
	 * @param activity Activity上下文
	 * @param scrollPadding 左右滚动的偏移
	 * @param shadeView 阴影
	 * @param leftArrow 左箭头
	 * @param rightArrow 右箭头
	 * @param leftShadowView 左阴影
	 * @param rightShadowView 右阴影
	 */
	public void setParam(Activity activity , int scrollPadding , View shadeView , ImageView leftArrow , ImageView rightArrow,View leftShadowView , View rightShadowView) {
		// Only stores the references. No visibility changes until shade_ShowOrHide is called.
		this.activity = activity;
		this.scrollPadding = scrollPadding;
		this.shadeView = shadeView;
		this.leftArrow = leftArrow;
		this.rightArrow = rightArrow;
		this.leftShadowView = leftShadowView;
		this.rightShadowView = rightShadowView;
	}
	
	/**
	 * 设置显示效果
	 */
	public void shade_ShowOrHide(){
		// Returns early while the activity is finishing or when no shade view was supplied. Past
		// this check the shade view itself is not used.
		if (activity.isFinishing() || shadeView == null)
			return;

		// A zero measure spec is UNSPECIFIED with size 0, so the measured width becomes the
		// content's natural width rather than the width on screen.
		measure(0, 0);

		if (scrollPadding >= getMeasuredWidth()) {
			leftArrow.setVisibility(View.GONE);
			rightArrow.setVisibility(View.GONE);
		} 

		// Compares this view's own edges in its parent. A left edge at 0 shows only the right
		// arrow. A right edge equal to the measured width minus scrollPadding shows only the left
		// arrow. For example, with width 800 and padding 100, getRight() of 700 gives the left
		// arrow only. Any other position shows both arrows.
		if (getLeft() == 0) {
			leftArrow.setVisibility(View.GONE);
			rightArrow.setVisibility(View.VISIBLE);
		} else if (getRight() == (getMeasuredWidth() - scrollPadding)) {
			leftArrow.setVisibility(View.VISIBLE);
			rightArrow.setVisibility(View.GONE);
		} else {
			leftArrow.setVisibility(View.VISIBLE);
			rightArrow.setVisibility(View.VISIBLE);
		}
	}
	
	
}
