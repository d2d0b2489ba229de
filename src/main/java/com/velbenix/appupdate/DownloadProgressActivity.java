/*
 * Shows download progress in an Activity styled as a dialog. onCreate reads the app name and an
 * int type from the Intent, registers UpdataDialogViewBroadCast for ApiConfig.updatePackage
 * broadcasts and sizes the content. Each broadcast updates the bar and the percentage text, and at
 * 100% the screen closes after two seconds. The button and the back key either close the screen or
 * hand control to UpdateManager.onKeyDown, depending on type. The receiver registered in initData
 * is unregistered in onDestroy, so the two must stay paired.
 */
package com.velbenix.appupdate;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velbenix.appupdate.utils.ApiConfig;
import com.velbenix.appupdate.utils.AppUtils;
import com.velbenix.appupdate.core.UpdateManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 自定义下载进度对话框 Activity
 */
public class DownloadProgressActivity extends Activity implements android.view.View.OnClickListener {
    public ProgressBar progressBar;
    public TextView percentText;
    private UpdataDialogViewBroadCast receiver;
    private TextView confirmButton;
    public String appName;
    private LinearLayout contentLayout;
    /**
     * Read from the Intent's int extra "type", and 0 when it is absent; 1 makes the button just
     * close the screen, and 2 sends back presses to UpdateManager.
     */
    private int type;

    public boolean dismissable = true;

    /**
     * When the window is translucent or floating, orientation requests are dropped entirely rather
     * than passed to the platform.
     */
    @Override
    public void setRequestedOrientation(int screenOrientation) {
        if (isTranslucent()) {
            return;
        }
        super.setRequestedOrientation(screenOrientation);
    }

    /**
     * Reads the hidden Window styleable array and calls ActivityInfo.isTranslucentOrFloating
     * through reflection on this Activity's theme attributes; any reflective failure is logged and
     * reported as false, so the orientation workarounds are then skipped.
     */
    private boolean isTranslucent() {
        boolean isTranslucentOrFloating = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable")
                    .getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    /**
     * Sets screenOrientation of the Activity's private ActivityInfo to -1
     * (SCREEN_ORIENTATION_UNSPECIFIED) through reflection, dropping any fixed orientation; returns
     * false and changes nothing if the field cannot be reached.
     */
    private boolean unlockOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = -1;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the orientation is already cleared when the framework's
        // own creation step runs.
        if (isTranslucent()) {
            unlockOrientation();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.normal_dialog_layout);
        initData();
        initViews();
        disableFinishOnTouchOutside();
        AppUtils.putActivity(this);
    }

    private void initData() {
        appName = getIntent().getStringExtra("name");
        type = getIntent().getIntExtra("type", 0);
        receiver = new UpdataDialogViewBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ApiConfig.updatePackage);
        this.registerReceiver(receiver, filter);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        percentText = (TextView) findViewById(R.id.download_dialog_persent);
        progressBar = (ProgressBar) findViewById(R.id.download_dialog_bar);
        confirmButton = (TextView) findViewById(R.id.download_dialog_bt);
        confirmButton.setOnClickListener(this);
        confirmButton.setVisibility(View.VISIBLE);
        contentLayout = (LinearLayout) findViewById(R.id.lin_content);
        // The dialog width is 85% of AppUtils.getWidth, truncated to int, so 1080 gives 918; the
        // height wraps the content.
        double width = AppUtils.getWidth(this) * 0.85;
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams((int) width,
                FrameLayout.LayoutParams.WRAP_CONTENT); //创建LayoutParams对象
        contentLayout.setLayoutParams(linearParams);
    }

    /**
     * 禁用在屏幕外触摸关闭
     */
    private void disableFinishOnTouchOutside() {

        // Only turns off the platform's own closing on an outside tap; onTouchEvent below still
        // finishes on an outside ACTION_DOWN.
        setFinishOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.download_dialog_bt:
                // Type 1 just closes this screen; every other value, including the default 0, is
                // handed to UpdateManager.onKeyDown.
                if (1 == type) {
                    finish();
                } else {
                    UpdateManager.getInstance(this).onKeyDown(this);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && isTouchOutside(this, event)) {
            finish();
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 判断是否触摸在dialog外
     */
    private boolean isTouchOutside(Activity activity, MotionEvent event) {
        // Coordinates are relative to this window, so a touch is outside when it is negative or
        // beyond the decor view's size by more than the touch slop: with width 918 and slop 16, x
        // of 935 counts as outside and 934 does not.
        int x = (int) event.getX();
        int y = (int) event.getY();
        int slop = ViewConfiguration.get(activity).getScaledWindowTouchSlop();
        View decorView = activity.getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    @Override
    public void onBackPressed() {
        // Only type 2 is intercepted; any other type uses the default back behaviour, which
        // finishes the Activity.
        if (!TextUtils.isEmpty(type + "") && 2 == type) {
            UpdateManager.getInstance(this).onKeyDown(this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * 广播接收者的作用是当下载下来进度进行更新
     */
    public class UpdataDialogViewBroadCast extends BroadcastReceiver {
        long fileLength;
        long percent;

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "fileLen" extra counts as 100, and a length of 0 returns before the bar or
            // the division below is touched.
            fileLength = intent.getLongExtra("fileLen", 100);
            if (fileLength == 0) {
                return;
            }
            if (progressBar != null) {
                // The bar's range is the raw file length, so the "persent" extra is set as a
                // position in the same units rather than as a percentage.
                progressBar.setMax((int) fileLength);
            }
            percent = intent.getLongExtra("persent", 0);
            if (progressBar != null) {
                progressBar.setProgress((int) percent);
            }
            // Integer percentage, e.g. 5242880 of 10485760 gives 50. The dialog closes two seconds
            // after this is exactly 100, the 100% shown meanwhile.
            long num = percent * 100;
            num = num / fileLength;
            String p = num + "";
            if (percentText != null) {
                percentText.setText(p + "%");
            }
            if (100 == Integer.parseInt(p)) {
                // The Handler binds to the thread delivering the broadcast, which is the main
                // thread for a receiver registered without a handler; each broadcast that reaches
                // 100 posts its own delayed finish.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 2000);
            }
        }
    }
}
