package com.teldero.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像: the round ImageView of com.evrovan.feedads.common, under the name the app's screens use.
 */
public class CircleImageView extends com.evrovan.feedads.common.CircleImageView {

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
