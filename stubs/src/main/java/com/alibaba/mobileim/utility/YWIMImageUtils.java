// Stand-in for Alibaba Baichuan IM (OpenIM) SDK: bitmaps the kit decodes from the app's
// resources once it is initialised with the app. This stand-in is never initialised (and no image
// message arrives), so it has no resources to decode from and answers null.
package com.alibaba.mobileim.utility;

import android.graphics.Bitmap;

public class YWIMImageUtils {

    public static Bitmap getFromCacheOrDecodeResource(int resId) {
        return null;
    }
}
