/*
 * HTTP callback base in which subclasses must implement onSuccess with the response text; onStart,
 * onLoading and onError do nothing unless overridden.
 */
package com.teldero.callback;

import com.lidroid.xutils.exception.HttpException;

/**
 * HTTP请求回调，只需实现onSuccess。
 * 
 * 
 */
public abstract class HttpResponseHandler {

    public abstract void onSuccess(String result);

    public void onStart() {}

    public void onLoading(long total, long current, boolean isUploading) {}

    public void onError(HttpException exception, String msg) {}


}
