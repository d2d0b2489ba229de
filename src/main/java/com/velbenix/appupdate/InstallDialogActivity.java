/*
 * Asks the user to install a downloaded update, in an Activity styled as a dialog that registers
 * itself with UpdateManager on creation. Confirm posts an install report to ApiConfig.appsUrl and
 * then, whether that request succeeds or fails, installs a file from the "miertemp" cache folder
 * named after the Intent's url. Cancel and back both read the String type extra to decide between
 * UpdateManager.onKeyDown and closing the screen.
 */
package com.velbenix.appupdate;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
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

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.velbenix.appupdate.utils.ApiConfig;
import com.velbenix.appupdate.utils.AppUtils;
import com.velbenix.appupdate.core.UpdateManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 安装提示dialog Activity
 */
public class InstallDialogActivity extends Activity implements android.view.View.OnClickListener {
    private Button confirmButton;
    private Button cancelButton;
    private String url;
    /**
     * Kept as the raw String extra and parsed with Integer.parseInt only when cancel or back is
     * handled.
     */
    private String type;
    private LinearLayout contentLayout;

    /**
     * Orientation requests are ignored while the window is translucent or floating; see
     * isTranslucent.
     */
    @Override
    public void setRequestedOrientation(int screenOrientation) {
        if (isTranslucent()) {
            return;
        }
        super.setRequestedOrientation(screenOrientation);
    }

    /**
     * Reflects into the hidden Window styleable array and ActivityInfo.isTranslucentOrFloating;
     * any exception is logged and yields false.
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
     * Clears the fixed orientation by setting the private ActivityInfo.screenOrientation to -1
     * (unspecified), and returns false if reflection fails.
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
        UpdateManager.getInstance(this).addActTast(this);
        setContentView(R.layout.activity_install_dialog);
        initViews();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        cancelButton = (Button) findViewById(R.id.intall_cancle);
        confirmButton = (Button) findViewById(R.id.intall_confirm);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        contentLayout = (LinearLayout) findViewById(R.id.lin_content);
        // Uses the same sizing as the other dialogs, 85% of AppUtils.getWidth, so 720 becomes 612.
        double width = AppUtils.getWidth(this) * 0.85;
        android.widget.FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams((int) width,
                FrameLayout.LayoutParams.WRAP_CONTENT); //创建LayoutParams对象
        contentLayout.setLayoutParams(linearParams);
    }

    /**
     * 获取intent传递的数据
     */
    private void initData() {
        getIntent().getStringExtra("des");
        url = getIntent().getStringExtra("url");
        type = getIntent().getStringExtra("type");
        // On API 11 and above the platform's closing on an outside tap is switched off;
        // onTouchEvent handles only older versions.
        if (Build.VERSION.SDK_INT >= 11) {
            setFinishOnTouchOutside(false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.intall_confirm) {
            HttpUtils finalHttp = new HttpUtils();
            RequestParams params = new RequestParams();
            // The report body holds install=1 plus the parameters added by AppUtils.getMetaDatas
            // and AppUtils.addPublicParams, with the user id from the "useInfo" preferences, or
            // "0" when no "id" is stored.
            params.addBodyParameter("install", "1");
            SharedPreferences infoShared = getSharedPreferences("useInfo", MODE_PRIVATE);
            params = AppUtils.addPublicParams(AppUtils.getMetaDatas(InstallDialogActivity.this, params),
                    InstallDialogActivity.this, infoShared.getString("id", "0"));
            final ProgressDialog pd = new ProgressDialog(InstallDialogActivity.this);
            pd.setMessage("正在安装");
            // Any exception from showing the progress dialog is only logged, so the request is
            // still sent.
            try {
                pd.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            finalHttp.send(HttpRequest.HttpMethod.POST, ApiConfig.appsUrl,
                    params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> t) {
                            try {
                                pd.dismiss();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            // The path is the cache dir, then "/miertemp/", then the text after
                            // the url's last '/', so "a/b/app.apk" gives "app.apk"; a url with no
                            // '/' is used whole, because lastIndexOf returns -1.
                            com.velbenix.appupdate.utils.AppUtils.installApp((AppUtils.getCacheDir(getApplicationContext()) + "/miertemp/" + url.substring(url.lastIndexOf("/") + 1)));
                        }


                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            try {
                                pd.dismiss();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            com.velbenix.appupdate.utils.AppUtils.installApp((AppUtils.getCacheDir(getApplicationContext()) + "/miertemp/" + url.substring(url.lastIndexOf("/") + 1)));
                        }
                    });
        } else if (id == R.id.intall_cancle) {
            // Type "2" leaves this screen open and lets UpdateManager.onKeyDown act; any other
            // value unregisters UpdateManager's network receiver before the screen closes.
            if ((!TextUtils.isEmpty(type))
                    && (2 == Integer.parseInt(type))) {
                UpdateManager.getInstance(InstallDialogActivity.this).onKeyDown(this);
            } else {
                UpdateManager.getInstance(InstallDialogActivity.this).unregisterNetWordBroadCast();
                InstallDialogActivity.this.finish();
            }

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only before API 11, where setFinishOnTouchOutside does not exist, does an outside
        // ACTION_DOWN close the screen; newer versions never close on an outside tap.
        if ((Build.VERSION.SDK_INT < 11)
                && (event.getAction() == MotionEvent.ACTION_DOWN) && isTouchOutside(this, event)) {
            finish();
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 判断是否触摸在dialog外
     */
    private boolean isTouchOutside(Activity activity, MotionEvent event) {
        // A touch is outside when it lies more than the scaled window touch slop left of or above
        // the window, or beyond the decor view's width or height by the same margin.
        int x = (int) event.getX();
        int y = (int) event.getY();
        int slop = ViewConfiguration.get(activity).getScaledWindowTouchSlop();
        View decorView = activity.getWindow().getDecorView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    @Override
    public void onBackPressed() {
        // Unlike cancel, a back press with a type other than "2" takes the default path and does
        // not unregister UpdateManager's network receiver.
        if ((!TextUtils.isEmpty(type))
                && (2 == Integer.parseInt(type))) {
            UpdateManager.getInstance(InstallDialogActivity.this).onKeyDown(this);
        } else {
            super.onBackPressed();
        }
    }
}
