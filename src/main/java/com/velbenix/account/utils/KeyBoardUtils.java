/*
 * Hides the soft keyboard for an Activity, using its decor view's window token so no particular
 * focused field is needed.
 */
package com.velbenix.account.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * 有关键盘的工具类
 */
public class KeyBoardUtils {
	
	/**
	 * 隐藏输入法键盘
	 */
	public static void dissmisSoftwareKeyBoard(Activity context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The call is skipped when no input method service is available.
		if (imm != null) {
			imm.hideSoftInputFromWindow(context.getWindow().getDecorView()
					.getWindowToken(), 0);

		}
	}

}
