// Stand-in for the Tencent GDT ad SDK (com.qq.e): the container of a self-rendered ad; a plain view.
package com.qq.e.ads.nativ.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdContainer extends FrameLayout {

    public NativeAdContainer(Context context) {
        super(context);
    }
}
