// Stand-in for the Shanyan one-key login SDK (com.chuanglan.shanyan_sdk): the caller's one-key login result callback.
package com.chuanglan.shanyan_sdk.listener;

import com.chuanglan.shanyan_sdk.e.g;

public interface OneKeyLoginListener extends g {
}
