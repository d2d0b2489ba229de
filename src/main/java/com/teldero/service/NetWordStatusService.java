/*
 * Shows and hides a floating FloatFrame at the bottom of the screen, driven by a boolean "show"
 * extra in each start intent. The static floatVisible flag records whether the view is attached,
 * and every add and remove path checks it so the frame is not added twice or removed when absent.
 * The window manager comes from the activity that AppManager reports as last, and it is fetched
 * again from that activity each time the frame is shown. The frame's delete callback opens the
 * system settings screen.
 */
package com.teldero.service;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;

import com.teldero.customview.FloatFrame;
import com.teldero.utils.AppManager;
import com.teldero.utils.DisplayUtils;

public class NetWordStatusService extends Service {

    /**
     * Static, so it is shared with any other code that reads it and survives a new service
     * instance; onStartCommand and onDestroy reset it after removing the view.
     */
    public static boolean floatVisible = false;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Stays null if no activity was known in onCreate, and then showFloatFrame never adds the
     * view.
     */
    private static WindowManager windowManager;
    private static FloatFrame floatFrame;

    public NetWordStatusService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only through start intents.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        initFloatFrame();
    }

    private void initFloatFrame() {
        // Taken from an activity because the layout type is an application window, which has to
        // sit on an activity's window.
        if (AppManager.getAppManager().getLastActivity() != null) {
            windowManager = (WindowManager) AppManager.getAppManager().getLastActivity().getSystemService(Context.WINDOW_SERVICE);
        }
        floatFrame = new FloatFrame(this, new FloatFrame.DelListener() {
            @Override
            public void del() {
                try {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    floatVisible = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        // Lifts the frame 55 dp above the bottom edge, converted to pixels for the current screen.
        layoutParams.y = DisplayUtils.dip2px(NetWordStatusService.this, 55);
        layoutParams.alpha = (float) 0.8;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL // 不拦截窗口外的触摸事件
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE; // 不获取焦点
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or one without the "show" extra leaves the frame as it is.
        if (intent != null && intent.hasExtra("show")) {
            boolean booleanExtra = intent.getBooleanExtra("show", false);

            if (booleanExtra) {//显示
                showFloatFrame();
            } else {
                // The view is removed only when marked as attached; removeViewImmediate detaches
                // it at once, and the flag is cleared either way.
                if (floatVisible) {//隐藏
                    if (windowManager != null && floatFrame != null) {
                        windowManager.removeViewImmediate(floatFrame);
                    }
                }
                floatVisible = false;
            }

            return super.onStartCommand(intent, flags, startId);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public void showFloatFrame() {
        // A frame that is already shown is left alone; the manager is re-read so the view attaches
        // to whichever activity is now last, and a finishing activity is skipped because its
        // window is going away.
        if (!floatVisible && windowManager != null && floatFrame != null) {
            Activity lastActivity = AppManager.getAppManager().getLastActivity();
            if (lastActivity != null && !lastActivity.isFinishing()) {
                windowManager = (WindowManager) lastActivity.getSystemService(Context.WINDOW_SERVICE);
                windowManager.addView(floatFrame, layoutParams);
                floatVisible = true;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the frame only if attached, and resets the static flag so a later instance
        // starts hidden.
        if (floatVisible && windowManager != null && floatFrame != null) {
            windowManager.removeView(floatFrame);
        }
        floatVisible = false;
    }
}
