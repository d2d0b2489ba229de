/*
 * Offers an update in an Activity styled as a dialog, showing the description passed in the
 * Intent. Confirm requests the storage permission group through PermissionUtils. Once it is
 * granted, the screen starts UpdateManager's download, shows its download dialog and closes; a
 * denial leads to a toast or to a dialog pointing to the app settings. Cancel and back hand
 * control to UpdateManager.onKeyDown when type is "2" and otherwise close the screen.
 */
package com.velbenix.appupdate;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.velbenix.appupdate.utils.AppUtils;
import com.velbenix.appupdate.utils.DialogManager;
import com.velbenix.appupdate.core.UpdateManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 自定义下载选择对话框 Activity
 */
public class UpdateDialogActivity extends Activity implements android.view.View.OnClickListener {
    private Button cancelButton;
    private Button confirmButton;
    private TextView descText;
    private String des;
    /**
     * Raw String extra, parsed as an int only when cancel or back is handled; "2" lets
     * UpdateManager decide what happens.
     */
    private String type;
    private String name;
    private LinearLayout contentLayout;

    /**
     * Drops orientation requests while the window is translucent or floating.
     */
    @Override
    public void setRequestedOrientation(int screenOrientation) {
        if (isTranslucent()) {
            return;
        }
        super.setRequestedOrientation(screenOrientation);
    }

    /**
     * Uses reflection on the hidden Window styleable array and
     * ActivityInfo.isTranslucentOrFloating; failures are logged and treated as not translucent.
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
     * Sets the private mActivityInfo.screenOrientation to -1, the unspecified value, so no fixed
     * orientation is enforced; returns false when reflection fails.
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
        if (isTranslucent()) {
            unlockOrientation();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_dialog);
        // The Intent extras must be read before setupDialog, and initViews must also run before
        // it, because setupDialog writes des into descText.
        initIntentData();
        initViews();
        setupDialog();
    }

    /**
     * 获取intent传递的数据
     */
    private void initIntentData() {
        name = getIntent().getStringExtra("name");
        des = getIntent().getStringExtra("des");
        type = getIntent().getStringExtra("type");
    }

    /**
     * 初始化所有控件
     */
    private void initViews() {
        descText = (TextView) findViewById(R.id.update_des);
        confirmButton = (Button) findViewById(R.id.update_confirm);
        cancelButton = (Button) findViewById(R.id.update_cancle);
        contentLayout = (LinearLayout) findViewById(R.id.lin_content);
        double width = AppUtils.getWidth(this) * 0.85;
        android.widget.FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams((int) width,
                FrameLayout.LayoutParams.WRAP_CONTENT); //创建LayoutParams对象
        contentLayout.setLayoutParams(linearParams);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

    }

    /**
     * 设置描述控件的内容
     */
    private void setupDialog() {
        // A null or empty description leaves whatever text the layout defines.
        if (des != null && !TextUtils.isEmpty(des)) {
            descText.setText(des);
        }

        // From API 11 outside taps no longer close the dialog; older versions fall back to the
        // check in onTouchEvent.
        if (Build.VERSION.SDK_INT >= 11) {
            setFinishOnTouchOutside(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before API 11 an ACTION_DOWN outside the window closes the screen and consumes the
        // event; from API 11 this branch never fires.
        if ((Build.VERSION.SDK_INT < 11) && (event.getAction() == MotionEvent.ACTION_DOWN)
                && isTouchOutside(this, event)) {
            finish();
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Uses window-relative coordinates, and a point counts as outside only when it lies more than
     * the scaled touch slop beyond the decor view's edges: with height 800 and slop 16, a y of 817
     * is outside.
     */
    private boolean isTouchOutside(Activity activity, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int slop = ViewConfiguration.get(activity).getScaledWindowTouchSlop();
        View decorView = activity.getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.update_confirm) {
            // "STORAGE" names a PermissionUtils permission group, and the request starts only when
            // request() is called at the end of this chain.
            PermissionUtils.permission("STORAGE").rationale(new PermissionUtils.OnRationaleListener() {
                @Override
                public void rationale(UtilsTransActivity activity,
                                      PermissionUtils.OnRationaleListener.ShouldRequest callback) {
                    // When a rationale would be shown, the request is simply repeated with no
                    // explanation to the user.
                    callback.again(true);
                }
            }).callback(new PermissionUtils.FullCallback() {
                @Override
                public void onGranted(List<String> permissionsGranted) {
                    // The download starts before the progress dialog is shown and before this
                    // screen closes, all inside the granted callback.
                    UpdateManager.getInstance(UpdateDialogActivity.this).downLoad();
                    UpdateManager.getInstance(UpdateDialogActivity.this).showDownLoadDialog
                            (UpdateDialogActivity.this);
                    UpdateDialogActivity.this.finish();
                }

                @Override
                public void onDenied(List<String> permissionsDeniedForever,
                                     List<String> permissionsDenied) {
                    // When nothing is denied forever only a toast appears; otherwise a dialog
                    // offers the app details settings, where the permission has to be turned on by
                    // hand.
                    if (permissionsDeniedForever.isEmpty()) {
                        ToastUtils.showShort("没有 SD卡权限");
                    } else {
                        DialogManager.getInstance().showTwoBtnDialog(UpdateDialogActivity.this,
                                "获取SD卡权限失败", "应用升级和安装需要用到此权限，请到设置中开启存储权限",
                                "去设置", "取消", new DialogManager.DialogListener() {
                                    @Override
                                    public void onOkClick() {
                                        PermissionUtils.launchAppDetailsSettings();
                                    }

                                    @Override
                                    public void onCancleClick() {
                                    }
                                });
                        LogUtils.e("全部禁止" + permissionsDeniedForever.toString());
                    }
                }
            }).request();
        } else if (id == R.id.update_cancle) {
            // Type "2" returns at once, so the click log below is written for every other path,
            // including confirm.
            if ((type != null) && (!TextUtils.isEmpty(type))
                    && (2 == Integer.parseInt(type))) {
                UpdateManager.getInstance(UpdateDialogActivity.this).onKeyDown(this);
                return;
            } else {
                UpdateManager.getInstance(UpdateDialogActivity.this).unregisterNetWordBroadCast();
                UpdateDialogActivity.this.finish();
            }
        }
        LogUtils.e("--------onClick---", "---------onClick-----");
    }

    @Override
    public void onBackPressed() {
        LogUtils.e("----------", "---------onBackPressed-----");
        // A null type counts as empty here and takes the default back path.
        if ((!TextUtils.isEmpty(type))
                && (2 == Integer.parseInt(type))) {
            UpdateManager.getInstance(UpdateDialogActivity.this).onKeyDown(this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        LogUtils.e("--------finish---", "---------finish-----");
    }
}
