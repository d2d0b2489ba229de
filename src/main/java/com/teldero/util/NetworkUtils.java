package com.teldero.util;

import android.content.Context;

import com.velbenix.appupdate.core.UpdateManager;

public class NetworkUtils {

	/**
	 * Asks the update server whether a newer version is out; UpdateManager shows its dialog when
	 * there is one. isUserCheck false is the automatic check at start.
	 */
	public static void checkVertion(Context context, boolean isUserCheck) {
		UpdateManager.getInstance(context).postDatas(context);
	}
}
