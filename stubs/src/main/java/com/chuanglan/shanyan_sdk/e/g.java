// Stand-in for the Shanyan one-key login SDK (com.chuanglan.shanyan_sdk): the caller's one-key login result callback (OneKeyLoginListener, under its obfuscated name).
package com.chuanglan.shanyan_sdk.e;

public interface g {

    void getOneKeyLoginStatus(int code, String result);
}
