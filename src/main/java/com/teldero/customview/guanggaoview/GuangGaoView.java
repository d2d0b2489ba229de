package com.teldero.customview.guanggaoview;

import android.content.Context;
import android.widget.LinearLayout;

import com.teldero.app.R;

/**
 * 广告条目: the row of an ad in a news list, a picture with its title below.
 */
public class GuangGaoView extends LinearLayout {

	public GuangGaoView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		inflate(context, R.layout.guanggao_view, this);
	}
}
