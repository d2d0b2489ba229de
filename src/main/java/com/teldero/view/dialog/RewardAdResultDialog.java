/*
 * Dialog that shows a cash amount with a close icon. It uses the login-yes layout: tvLoginYes is
 * made visible, and the gold text gets the shape_red_y_login_bg background and white text.
 * getInstance attaches the given bundle as arguments, while the amount itself is taken from the
 * saved-state bundle in initView. Closing only dismisses.
 */
package com.teldero.view.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.teldero.app.R;
import com.teldero.base.BaseDialog;
import com.teldero.bean.UserInfo;
import com.teldero.config.ControlConstants;

public class RewardAdResultDialog extends BaseDialog {
    private ImageView ivClose;
    private TextView tvLoginYes;
    private TextView tvGoldText;
    private TextView tvGold;
    private LoginSuccessListener listener;

    public static RewardAdResultDialog getInstance(Bundle args) {
        RewardAdResultDialog dialog = new RewardAdResultDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        String str_cash = null;
        // With no saved state the amount is an empty string. With saved state it is whatever was
        // stored under keyCash.
        if (savedInstanceState != null) {
            str_cash = savedInstanceState.getString(ControlConstants.Keys.keyCash);
        } else {
            str_cash = "";
        }

        this.ivClose = (ImageView) this.rootView.findViewById(R.id.ivClose);
        this.tvLoginYes = (TextView) this.rootView.findViewById(R.id.tvLoginYes);
        this.tvGoldText = (TextView) this.rootView.findViewById(R.id.tvGoldText);
        this.tvGold = (TextView) this.rootView.findViewById(R.id.tvGold);

        this.tvGold.setText(str_cash);
    }

    @Override
    protected void initData() {
        // Made visible here, in contrast to NoLoginRewardDialog, whose layout uses tvLoginNo
        // instead.
        tvLoginYes.setVisibility(View.VISIBLE);
        tvGoldText.setBackgroundResource(R.drawable.shape_red_y_login_bg);
        tvGoldText.setTextColor(ColorUtils.getColor(com.app.sy.R.color.white));

    }

    @Override
    protected void bindListeners() {

        ivClose.setOnClickListener(new ClickUtils.OnDebouncingClickListener() {
            @Override
            public void onDebouncingClick(View v) {
                dismiss();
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
        return R.layout.dialog_reward_ad_result;
    }

    @Override
    protected boolean isDialogCancelable() {
        return true;
    }
}
