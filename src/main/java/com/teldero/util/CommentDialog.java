package com.teldero.util;

import android.app.Activity;
import android.view.View;

import com.teldero.app.R;

/** Older name of {@link com.teldero.g.CommentDialog}, whose send button is send_comment_btn. */
public class CommentDialog extends com.teldero.g.CommentDialog {

	public CommentDialog(Activity activity, View.OnClickListener sendListener) {
		super(activity, sendListener, R.id.send_comment_btn);
	}
}
