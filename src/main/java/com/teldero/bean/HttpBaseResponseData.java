/*
 * Base for response envelopes, holding status fields, a success test and fastjson serialization of
 * the whole object.
 */
package com.teldero.bean;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class HttpBaseResponseData implements Serializable {
       
	private static final long serialVersionUID = -5799432164568597762L;
	/** 接口返回0代表操作成功 */
	public int    error;
	
	public String code;
	public String code_desc;
	public String msg;
	public int is_login;
	
	/**
	 * Any non-zero error, including negatives, counts as failure.
	 */
	public boolean noError() {
		return this.error == 0 ? true : false;
	}

	public String toJson() {
		return JSON.toJSONString(this);
	}
}
