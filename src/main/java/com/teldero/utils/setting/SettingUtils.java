package com.teldero.utils.setting;

import com.teldero.utils.http.HttpClient2;

public class SettingUtils {

	/** Whether pictures load now, by the picture setting and the network; see {@link HttpClient2#isLoadImage}. */
	public static boolean isLoadImage() {
		return HttpClient2.isLoadImage();
	}
}
