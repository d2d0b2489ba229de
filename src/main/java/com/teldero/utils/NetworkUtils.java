package com.teldero.utils;

import com.teldero.utils.http.HttpClient2;

/** The network state, as {@link HttpClient2} reads it. */
public class NetworkUtils {

	/** 0: no network or unknown, 1: WIFI, 2: mobile. */
	public static int getNetworkType() {
		return HttpClient2.getNetworkType();
	}
}
