/*
 * Placeholder RelativeLayout for a native ad slot. It stores an integer view type for callers,
 * while loadOneAd and onClick have empty bodies, so it adds no content or behavior of its own.
 */
package com.teldero.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 自定义view 广告占位（空实现）
 */
public class NativeADView2 extends RelativeLayout implements View.OnClickListener  {

	private int viewType;

	public NativeADView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public NativeADView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NativeADView2(Context context) {
		super(context);
	}

	public int getViewType() {
		return viewType;
	}

	public void setViewType(int viewType) {
		this.viewType = viewType;
	}

	public void loadOneAd(String id) {
	}

	@Override
	public void onClick(View v) {
	}
}
