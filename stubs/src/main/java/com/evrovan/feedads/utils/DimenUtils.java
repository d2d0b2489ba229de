// Stand-in for the Sogou feed ad SDK (com.evrovan.feedads): dp to pixels.
package com.evrovan.feedads.utils;

import android.content.Context;

public class DimenUtils {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
