// Stand-in for the Tencent GDT ad SDK (com.qq.e): a loaded express ad view (this stand-in never loads one); a plain view.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {

    public NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
    }
}
