// Stand-in for Alibaba Baichuan IM (OpenIM) SDK: the answer to an asynchronous request.
package com.alibaba.mobileim.channel.event;

public interface IWxCallback {

    void onSuccess(Object... result);

    void onError(int code, String info);

    void onProgress(int progress);
}
