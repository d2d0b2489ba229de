// Replacement for xUtils 2 (com.lidroid.xutils), written for this project: only what its code calls.
package com.lidroid.xutils.exception;

/**
 * A failed request: the HTTP status code (0 when the request never got a status) and its reason.
 */
public class HttpException extends Exception {
	private int exceptionCode;

	public HttpException() {
	}

	public HttpException(int exceptionCode, String msg) {
		super(msg);
		this.exceptionCode = exceptionCode;
	}

	public HttpException(Throwable cause) {
		super(cause);
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
