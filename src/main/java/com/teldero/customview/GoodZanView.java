package com.teldero.customview;

import android.content.Context;
import android.widget.ImageView;

/**
 * The "+1" popup of a praised comment: ZanView without a count.
 */
public class GoodZanView extends ZanView {

	public GoodZanView(Context context) {
		super(context);
	}

	public void setZanView(ZanView zanView, ImageView zan, int pic) {
		setZanView(zanView, zan, pic, null);
	}
}
