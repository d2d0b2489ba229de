package com.teldero.net;

import com.teldero.utils.http.HttpClient2;

/**
 * Older screens' name for the network checks of {@link com.teldero.utils.NetworkUtils}.
 */
public class NetworkUtils extends com.teldero.utils.NetworkUtils {

	/** Whether images load, given the image setting and the network. */
	public static boolean isLoadImage() {
		return HttpClient2.isLoadImage();
	}
}
