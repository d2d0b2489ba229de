package com.teldero.utils.http;

/** Another name of {@link HttpClient2}, for its Volley requests. */
public class VolleyHttpClient {

	public static HttpClient2 getInstance() {
		return HttpClient2.getInstance();
	}
}
