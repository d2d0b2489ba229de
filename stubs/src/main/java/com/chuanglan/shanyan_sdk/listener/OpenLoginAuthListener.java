// Stand-in for the Shanyan one-key login SDK (com.chuanglan.shanyan_sdk): the caller's "auth page opened" callback.
package com.chuanglan.shanyan_sdk.listener;

public interface OpenLoginAuthListener {

    void getOpenLoginAuthStatus(int code, String result);
}
