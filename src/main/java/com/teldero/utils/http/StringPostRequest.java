package com.teldero.utils.http;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/** A Volley POST of form fields, with extra headers, whose answer is read as text. */
public class StringPostRequest extends StringRequest {

	private final Map<String, String> params;
	private final Map<String, String> headers;

	public StringPostRequest(String url, Map<String, String> params, Map<String, String> headers,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Request.Method.POST, url, listener, errorListener);
		this.params = params;
		this.headers = headers;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return params;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return headers;
	}
}
