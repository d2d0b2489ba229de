// Replaces Blankj AndroidUtilCode's AppUtils (com.blankj.utilcode.util), whose served versions need AndroidX:
// whether an app is installed.
package com.blankj.utilcode.util;

import android.content.pm.PackageManager;
import android.text.TextUtils;

public final class AppUtils {

    private AppUtils() {
    }

    public static boolean isAppInstalled(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        try {
            Utils.getApp().getPackageManager().getApplicationInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
