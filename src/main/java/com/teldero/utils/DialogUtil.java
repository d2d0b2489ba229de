package com.teldero.utils;

import android.content.Context;
import android.view.View;

import com.velbenix.account.utils.DialogUtils;

/**
 * Older name of {@link PullToRefreshUtils}, with dialogs shown through the account library's
 * {@link DialogUtils}.
 */
public class DialogUtil extends PullToRefreshUtils {

	public static void creatDiaglog(Context context, View view) {
		DialogUtils.getInstance().showCoustomDialog(context, view);
	}

	/** A dialog holding an input; the keyboard comes up with it. */
	public static void creatEditDialog(Context context, View view) {
		DialogUtils.getInstance().showCoustomEditDialog(context, view);
	}

	public static void dismissDialog() {
		DialogUtils.getInstance().dismissDialog();
	}
}
