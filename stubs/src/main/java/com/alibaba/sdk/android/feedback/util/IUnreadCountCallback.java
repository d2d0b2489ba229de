// Stand-in for Alibaba Baichuan feedback SDK's unread-count callback.
package com.alibaba.sdk.android.feedback.util;

public interface IUnreadCountCallback {

    void onSuccess(int count);

    void onError(int code, String msg);
}
