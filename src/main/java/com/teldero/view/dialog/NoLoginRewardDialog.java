/*
 * Dialog showing a cash amount from the app's config preferences, with a button that starts login.
 * The close icon only dismisses. The login button dismisses, records a login_envelope event and
 * starts LoginManager's login, forwarding the resulting user to the LoginSuccessListener. The
 * listener field is read only when login succeeds, so it can be set any time before that.
 */
package com.teldero.view.dialog;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseDialog;
import com.teldero.bean.UserInfo;
import com.teldero.callback.LoginCallback;
import com.teldero.config.AppConstants;
import com.teldero.utils.EventUtils;
import com.teldero.utils.LoginManager;

public class NoLoginRewardDialog extends BaseDialog {
    private ImageView ivClose;
    private TextView tvLoginNo;
    private TextView tvGoldText;
    private TextView tvGold;
    /**
     * Receives the logged-in user after a login started from this dialog succeeds.
     */
    private LoginSuccessListener listener;

    public static NoLoginRewardDialog getInstance() {
        NoLoginRewardDialog dialog = new NoLoginRewardDialog();
        return dialog;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        this.ivClose = (ImageView) this.rootView.findViewById(R.id.ivClose);
        this.tvLoginNo = (TextView) this.rootView.findViewById(R.id.tvLoginNo);
        this.tvGoldText = (TextView) this.rootView.findViewById(R.id.tvGoldText);
        this.tvGold = (TextView) this.rootView.findViewById(R.id.tvGold);
    }

    @Override
    protected void initData() {
        tvGoldText.setBackgroundResource(R.drawable.shape_red_n_login_bg);
        tvGoldText.setTextColor(ColorUtils.getColor(R.color.color_af5f00));

        SharedPreferences sp = AppApplication.getApp().getAppConfigFile();
        // If the config file is unavailable, tvGold keeps its layout text. A missing key shows
        // 0.0.
        if (sp != null) {
            tvGold.setText(sp.getString(AppConstants.prefEncourageVideoCash, "0.0"));
        }
    }

    @Override
    protected void bindListeners() {

        ivClose.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                dismiss();
            }
        });
        tvLoginNo.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                // The dialog is dismissed before login starts, and the callback below still
                // reaches listener through this dialog instance.
                dismiss();
                EventUtils.event("login_envelope", "登录-红包弹框");
                LoginManager.getInstence().login(getActivity(), true, new LoginCallback() {
                    @Override
                    public void onLoginSuccess(UserInfo user) {
                        // With no listener set, a successful login is not forwarded anywhere from
                        // this dialog.
                        if (listener != null) {
                            listener.onLoginSuccess(user);
                        }
                    }
                });
            }
        });

    }

    public void setOnOpenClick(LoginSuccessListener listener) {
        this.listener = listener;
    }

    public interface LoginSuccessListener {
        void onLoginSuccess(UserInfo user);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_reward_ad_result_nologin;
    }

    @Override
    protected boolean isDialogCancelable() {
        return true;
    }

}
