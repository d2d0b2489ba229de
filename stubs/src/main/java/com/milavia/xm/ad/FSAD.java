// Stand-in for the FS ad SDK (com.milavia.xm.ad): SDK start-up; it connects nowhere and loads no ad.
package com.milavia.xm.ad;

import android.content.Context;

public class FSAD {

    public static void init(Context context, String appId) {
    }
}
