package com.teldero.utils.http;

/** Another name of {@link HttpClient2}. */
public class HttpSender extends HttpClient2 {
}
