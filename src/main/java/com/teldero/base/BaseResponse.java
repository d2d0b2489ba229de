package com.teldero.base;

import java.io.Serializable;

/**
 * The common fields of a server answer; error 0 means success.
 */
public class BaseResponse implements Serializable {

	private int error;
	private String msg;

	public int getError() {
		return error;
	}

	public void setError(int error) {
		this.error = error;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
