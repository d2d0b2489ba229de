// Stand-in for the Shanyan one-key login SDK (com.chuanglan.shanyan_sdk): the caller's "auth page opened" callback (OpenLoginAuthListener, under its obfuscated name).
package com.chuanglan.shanyan_sdk.e;

public interface h {

    void getOpenLoginAuthStatus(int code, String result);
}
