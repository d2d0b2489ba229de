/*
 * Base network response holding a code, its description and integer error and login flags, with
 * accessors whose underscore names map to the camel-case fields.
 */
package com.velbenix.appupdate.entity;

/**
 * 网络请求的响应基础实体类
 */
public class BaseResult {

	/**
	 * 返回码
	 */
	public String code;

	/**
	 * code描述
	 */
	public String codeDesc;

	/**
	 * 是否错误
	 */
	public int error;

	/**
	 * 是否登录
	 */
	public int isLogin;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * Reads and writes codeDesc despite the different name.
	 */
	public String getCode_desc() {
		return codeDesc;
	}

	public void setCode_desc(String code_desc) {
		this.codeDesc = code_desc;
	}

	public int getError() {
		return error;
	}

	public void setError(int error) {
		this.error = error;
	}

	public int getIs_login() {
		return isLogin;
	}

	public void setIs_login(int is_login) {
		this.isLogin = is_login;
	}

}
