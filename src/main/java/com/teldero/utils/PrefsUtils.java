package com.teldero.utils;

import android.content.Context;

/** Another name of {@link SpCache}. */
public class PrefsUtils {

	public static SpCache getInstance(Context context) {
		return SpCache.getInstance(context);
	}
}
