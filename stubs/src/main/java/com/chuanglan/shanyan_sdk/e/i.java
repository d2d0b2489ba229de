// Stand-in for the Shanyan one-key login SDK (com.chuanglan.shanyan_sdk): the click callback of a custom view on the auth page.
package com.chuanglan.shanyan_sdk.e;

import android.content.Context;
import android.view.View;

public interface i {

    void onClick(Context context, View view);
}
