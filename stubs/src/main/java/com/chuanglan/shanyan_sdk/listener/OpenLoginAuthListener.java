// Stand-in for the Shanyan one-key login SDK (com.chuanglan.shanyan_sdk): the caller's "auth page opened" callback.
package com.chuanglan.shanyan_sdk.listener;

import com.chuanglan.shanyan_sdk.e.h;

public interface OpenLoginAuthListener extends h {
}
