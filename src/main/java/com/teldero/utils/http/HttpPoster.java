package com.teldero.utils.http;

import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.teldero.callback.HttpResponseHandler;

/** Another name of {@link HttpClient2}. */
public class HttpPoster extends HttpClient2 {

	/** {@link #sendNocache} with the parameters given as {@link ApiRequestParams}, unencrypted. */
	public void sendNocache(HttpMethod method, String url, ApiRequestParams param, HttpResponseHandler listener) {
		sendNocache(method, url, param.getNoAESParames(), listener);
	}
}
