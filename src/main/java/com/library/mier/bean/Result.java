package com.library.mier.bean;

/**
 * 请求单体接口返回的数据（DataCallBack的回调参数）
 *
 */
public class Result<T> {

}
