// Stand-in for the Getui push SDK: the entry through which a loader starts the push
// core with its parameters ("dp", "od", "cn", "ad", "gd"); true when it started.
package com.igexin.push;

import android.os.Bundle;

public interface GtPushInterface {

    boolean loadSdk(Bundle params);
}
