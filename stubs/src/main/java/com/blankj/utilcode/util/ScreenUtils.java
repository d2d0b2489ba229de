// Replaces Blankj AndroidUtilCode's ScreenUtils (com.blankj.utilcode.util), whose served versions need AndroidX:
// the screen's width, and the width and height of the app's window, in pixels.
package com.blankj.utilcode.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    private static WindowManager wm() {
        return (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
    }

    public static int getScreenWidth() {
        Point point = new Point();
        wm().getDefaultDisplay().getRealSize(point);
        return point.x;
    }

    public static int getAppScreenWidth() {
        Point point = new Point();
        wm().getDefaultDisplay().getSize(point);
        return point.x;
    }

    public static int getAppScreenHeight() {
        Point point = new Point();
        wm().getDefaultDisplay().getSize(point);
        return point.y;
    }
}
