// Stand-in for the FS ad SDK's request helpers (com.obrilor.video.ad): facts about the host app.
package com.obrilor.video.ad;

import android.content.Context;

public class FSAdRequestSupplyUtil {

    /**
     * The host app's label.
     */
    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
