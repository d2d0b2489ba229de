/*
 * Each dialog, its view and the Context it was built for are cached in fields of one shared
 * instance. A repeat call with the same Context reuses them, and a different Context dismisses and
 * rebuilds them. Every dialog is shown before its content view is set. In the confirm dialog, both
 * button clicks go through onClick, which dismisses the dialog and then calls the single listener
 * stored by setOnDialogBtnClick. showBindingPhoneDialog uses that path, limited by counters in the
 * app config file. Most show and dismiss methods catch and print exceptions instead of throwing
 * them.
 */
package com.teldero.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velbenix.account.AccountSdk;
import com.teldero.app.AppApplication;
import com.teldero.app.R;

import java.util.HashMap;

/**
 * Process-wide holder for three dialogs: a loading spinner, a two-button confirm dialog, and a
 * dialog wrapping a caller-supplied view. The confirm and view dialogs are rebuilt when a
 * different Context is passed. The spinner is reused while the same Activity is passed, until
 * dismissProgressDialog clears it.
 */
public class DialogManager implements View.OnClickListener {
    /**
     * Created on the first getInstance call and then kept for the life of the process, so the
     * cached dialogs and Contexts below outlive any single screen.
     */
    private static DialogManager instance;
    /**
     * Context that cDialog was built for; a different Context passed to showCDialog dismisses the
     * old dialog and builds a new one.
     */
    private Context cDialogContext;
    private AlertDialog cDialog;
    /**
     * Set only after showCustomDialog has actually shown the dialog, so a call that returns early
     * because the dialog is already up leaves it unchanged.
     */
    private Context customDialogContext;
    private Dialog progressDialog;
    /**
     * Context for progressDialog and progressView, compared by reference in getProgress, so a new
     * Activity instance forces a rebuild.
     */
    private Context progressDialogContext;
    private View progressView;
    private TextView progressText;
    private Dialog customDialog;
    private View customView;
    private TextView titleView;
    private TextView descView;
    private TextView negativeButton;
    private TextView positiveButton;
    /**
     * Separator between the two buttons; it is hidden as soon as either button label is empty.
     */
    private View driverButton;
    /**
     * One listener shared by every confirm dialog; each setOnDialogBtnClick replaces it, and a
     * click does not clear it.
     */
    private DialogListener btnClickListener;

    public interface DialogListener {
        public void onPositiveClick();

        public void onNegativeClick();
    }

    public static DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    private DialogManager() {

    }

    // ////////////////////////////清理相关函数/////////////////////////////////////////

    public void clearAllDialog() {
        // Only drops references and dismisses nothing. customDialog, the text views and the stored
        // Contexts are kept, so the next showCustomDialog with the same Context reuses
        // customDialog but inflates a new view.
        cDialog = null;
        progressDialog = null;
        progressView = null;
        customView = null;
    }

    // ////////////////////////////用来同度相关操作（菊花）/////////////////////////////////////////

    public void showProgressDialog(Activity ctx) {
        // A finishing Activity cannot host a new window, so nothing is shown for it.
        if (ctx == null || ctx.isFinishing()) {
            return;
        }
        try {
            // getProgress already shows a dialog it has just created, so the isShowing check below
            // matters only for a cached dialog that was hidden.
            getProgress(ctx);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showProgressDialog(Activity ctx, String msg) {
        if (ctx == null || ctx.isFinishing()) {
            return;
        }
        try {
            getProgress(ctx);
            // An empty or null message keeps whatever text the cached view already holds, which
            // may come from an earlier call.
            if (!TextUtils.isEmpty(msg)) {
                progressText.setText(msg);
            }
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissProgressDialog() {
        try {
            // Fields are cleared only if the dialog was showing. A hidden dialog stays cached and
            // is reused by the next show with the same Activity.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
                progressText = null;
                progressView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getProgress(Context ctx) {
        // Creates the view and dialog once per Context, then caches them.
        if (progressDialogContext != ctx) {
            // Switching Context dismisses the old dialog first. The nulls that follow also drop it
            // when it was hidden, because dismissProgressDialog clears only a showing one.
            dismissProgressDialog();
            progressDialog = null;
            progressView = null;
            progressDialogContext = ctx;
        }
        // progressText is checked as well because dismissProgressDialog nulls it together with the
        // view.
        if (progressView == null || progressText == null) {
            progressView = LayoutInflater.from(ctx).inflate(R.layout.dialog_load, null);
            progressText = (TextView) progressView.findViewById(R.id.text_show);
        }
        if (progressDialog == null) {
            progressDialog = new AlertDialog.Builder(ctx, R.style.CustomDialogStyle).create();
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
            // show runs before setContentView so the AlertDialog has built its window, and the
            // inflated view then replaces its default content. Gravity is written into the live
            // window attributes.
            progressDialog.show();
            progressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
            progressDialog.setContentView(progressView);
        }
    }

    // ////////////////////////////监听账号是否绑定手机的dialog/////////////////////////////////////////

    public boolean showBindingPhoneDialog(final Context context) {
        // binding_phone_num is the cap on how often the prompt appears, and
        // today_binding_phone_num counts how often it already has. Both are stored as strings and
        // read as "0" when absent.
        String number_str = AppApplication.getApp().getAppConfigFile().getString("binding_phone_num", "0");
        String today_str = AppApplication.getApp().getAppConfigFile().getString("today_binding_phone_num", "0");

        int today = StringUtils.toInt(today_str, 0);
        int can_show = StringUtils.toInt(number_str, 0);
        // Example: a cap of "3" and a count of "1" give 1 < 3, so the count is saved as "2", the
        // dialog is shown and true is returned. With a count of "3", nothing is shown and false is
        // returned.
        if (today < can_show) {
            AppApplication.getApp().saveStringInConfigFile("today_binding_phone_num", (today + 1) + "");
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("title", "提醒");
            hashMap.put("desc", "评论需要先绑定手机哦");
            hashMap.put("btnPosi", AppApplication.getApp().getString(R.string.common_confirm));
            hashMap.put("btnNega", AppApplication.getApp().getString(R.string.common_cancel));
            // The listener is set before showing because onClick reads the shared field at click
            // time. It replaces any listener set earlier.
            setOnDialogBtnClick(new DialogListener() {
                @Override
                public void onPositiveClick() {
                    AccountSdk.getInstance(context).jumpBindPhone(context);
                }

                @Override
                public void onNegativeClick() {

                }
            });
            // The dialog is attached to the last Activity tracked by AppManager; the passed
            // context is used only for the bind-phone jump.
            showCustomDialog(AppManager.getAppManager().getLastActivity(), hashMap);
            return true;
        }
        return false;
    }

    // ////////////////////////////带按钮的通用dialog/////////////////////////////////////////

    public void showCustomDialog(Context ctx, HashMap<String, String> d) {
        try {
            // A new AlertDialog is built when none exists or when the Context differs from the one
            // stored after the last successful show.
            if (customDialog == null || customDialogContext != ctx) {
                dismissCustomDialog();
                customDialog = new AlertDialog.Builder(ctx, R.style.CustomDialogStyle).create();
                customDialog.setCanceledOnTouchOutside(false);
                customDialog.requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
            }
            // When the dialog is already showing, the call returns without changing its text or
            // storing the Context.
            if (!customDialog.isShowing()) {
                customDialog.show();
                customDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
                // The view is inflated once per Context. With the same Context, the old view and
                // its child views are reused, which is why every label is set again below.
                if (customView == null || customDialogContext != ctx) {
                    customView = null;
                    customView = LayoutInflater.from(ctx).inflate(R.layout.view_normal_dialog, null);
                    titleView = (TextView) customView.findViewById(R.id.tv_title);
                    descView = (TextView) customView.findViewById(R.id.tv_desc);
                    positiveButton = (TextView) customView.findViewById(R.id.btn_positive);
                    negativeButton = (TextView) customView.findViewById(R.id.btn_negative);
                    driverButton = customView.findViewById(R.id.btn_driver);
                }
                // With a null or empty map, the reused view keeps the labels from the previous
                // call. Each key hides its view when its value is null or empty.
                if (d != null && !d.isEmpty()) {
                    if (TextUtils.isEmpty(d.get("title"))) {
                        titleView.setVisibility(View.GONE);
                    } else {
                        titleView.setVisibility(View.VISIBLE);
                        titleView.setText(d.get("title"));
                    }
                    if (TextUtils.isEmpty(d.get("desc"))) {
                        descView.setVisibility(View.GONE);
                    } else {
                        descView.setVisibility(View.VISIBLE);
                        descView.setText(d.get("desc"));
                    }
                    // Example: a map with only btnPosi set shows the positive button and hides the
                    // title, description, negative button and separator.
                    if (TextUtils.isEmpty(d.get("btnPosi"))) {
                        positiveButton.setVisibility(View.GONE);
                        driverButton.setVisibility(View.GONE);
                    } else {
                        positiveButton.setVisibility(View.VISIBLE);
                        positiveButton.setText(d.get("btnPosi"));
                        // Clicks go to this class's onClick, which dismisses the dialog and then
                        // calls btnClickListener.
                        positiveButton.setOnClickListener(this);
                    }
                    if (TextUtils.isEmpty(d.get("btnNega"))) {
                        negativeButton.setVisibility(View.GONE);
                        driverButton.setVisibility(View.GONE);
                    } else {
                        negativeButton.setVisibility(View.VISIBLE);
                        negativeButton.setText(d.get("btnNega"));
                        negativeButton.setOnClickListener(this);
                    }
                }
                customDialog.setContentView(customView);
                WindowManager.LayoutParams params = customDialog.getWindow().getAttributes();
                // Fixed width of 280 dp converted to pixels for this Context, applied after
                // setContentView on the live window.
                params.width = ScreenUtils.Dp2Px(ctx, 280);
                customDialog.getWindow().setAttributes(params);
            } else {
                return;
            }
            // Stored only after a successful show; the early return above skips it.
            customDialogContext = ctx;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnDialogBtnClick(DialogListener l) {
        this.btnClickListener = l;
    }

    /**
     * customDialog is nulled only when it was showing, so a hidden one stays cached. customView is
     * kept and reused with the same Context.
     */
    public void dismissCustomDialog() {
        try {
            if (customDialog != null && customDialog.isShowing()) {
                customDialog.dismiss();
                customDialog.setContentView(null);
                customDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        int id = v.getId();
        // The dialog is dismissed before the callback runs, so a listener can open a new confirm
        // dialog without the isShowing check in showCustomDialog blocking it.
        if (id == R.id.btn_negative) {
            DialogManager.getInstance().dismissCustomDialog();
            if (btnClickListener != null) {
                btnClickListener.onNegativeClick();
            }
        } else if (id == R.id.btn_positive) {
            DialogManager.getInstance().dismissCustomDialog();
            if (btnClickListener != null) {
                btnClickListener.onPositiveClick();
            }
        }

    }

    // 单独建立的通用dialog！！

    public void showCDialog(View v, Context ctx, HashMap<String, Object> p) {
        // Defaults are no window animation, centered placement, cancel on outside touch, and the
        // style's width when w stays 0.
        int anim = 0;
        int local = Gravity.CENTER;
        boolean touchOutside = true;
        int w = 0;
        try {
            // Keys: anim is an Integer animation style, local an Integer gravity, touchOutside a
            // Boolean and width an Integer in dp. A value of the wrong type throws here, which
            // leaves the later keys at their defaults, and the dialog is still shown.
            if (p != null && !p.isEmpty()) {
                if (p.get("anim") != null) {
                    anim = (Integer) p.get("anim");
                }
                if (p.get("local") != null) {
                    local = (Integer) p.get("local");
                }
                if (p.get("touchOutside") != null) {
                    touchOutside = (Boolean) p.get("touchOutside");
                }
                if (p.get("width") != null) {
                    w = ScreenUtils.Dp2Px(ctx, (Integer) p.get("width"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // cDialogContext is stored here, before showing. touchOutside takes effect only when a
            // new dialog is built; a reused dialog keeps its earlier setting.
            if (cDialog == null || cDialogContext != ctx) {
                dismissCDialog();
                cDialogContext = ctx;
                cDialog = new AlertDialog.Builder(ctx, R.style.CustomDialogStyle).create();
                cDialog.setCanceledOnTouchOutside(touchOutside);
                cDialog.requestWindowFeature(Window.FEATURE_ACTION_MODE_OVERLAY);
            }
            // While a dialog is showing for the same context, a new view is ignored.
            if (!cDialog.isShowing()) {
                cDialog.show();
                cDialog.getWindow().getAttributes().gravity = local;
                cDialog.getWindow().setWindowAnimations(anim);
                if (w != 0) {
                    WindowManager.LayoutParams params = cDialog.getWindow().getAttributes();
                    params.width = w;
                    cDialog.getWindow().setAttributes(params);
                }
                // As in the other dialogs, setContentView follows show so the caller's view
                // replaces the AlertDialog's default layout.
                cDialog.setContentView(v);
            } else {
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissCDialog() {
        try {
            // As with dismissCustomDialog, a hidden cDialog is kept and reused by the next
            // showCDialog with the same Context.
            if (cDialog != null && cDialog.isShowing()) {
                cDialog.dismiss();
                cDialog.setContentView(null);
                cDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
