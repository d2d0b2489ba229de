package com.teldero.utils.http;

/** Another name of {@link HttpClient2}. */
public class HttpUtils extends HttpClient2 {
}
