package com.teldero.util;

import com.lidroid.xutils.HttpUtils;

/** The one xUtils client that the older screens share; answers are read as UTF-8. */
public class HttpHelper {

	private static HttpUtils httpUtils;

	public static HttpUtils getHttputils() {
		if (httpUtils == null) {
			httpUtils = new HttpUtils();
			httpUtils.configResponseTextCharset("UTF-8");
		}
		return httpUtils;
	}
}
