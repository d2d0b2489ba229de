// Replaces Blankj AndroidUtilCode's ColorUtils (com.blankj.utilcode.util), whose served versions need AndroidX:
// a colour resource's value.
package com.blankj.utilcode.util;

import android.support.v4.content.ContextCompat;

public final class ColorUtils {

    private ColorUtils() {
    }

    public static int getColor(int id) {
        return ContextCompat.getColor(Utils.getApp(), id);
    }
}
