/*
 * Callbacks for one interface request: start, network error, and success or failure each carrying
 * a Result.
 */
package com.library.mier.data;

import com.library.mier.bean.Result;

/**
 * 请求单体接口数据回调
 *
 */
public interface DataCallBack {

    public abstract void onStart();

    public abstract void onNetError();

    public abstract <T> void onSuccess(Result<T> result);

    public abstract <T> void onFail(Result<T> result);

}
