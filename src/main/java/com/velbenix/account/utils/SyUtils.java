/*
 * Opens the Shanyan SDK's one-key phone verification page in two variants that share one layout.
 * Each variant builds two horizontally centred texts in code, an "other way" text and a "not now"
 * text, and attaches them to a theme config. It sets that config on the SDK manager right before
 * opening the page. The variants differ only in the other-way text's top margin and in where its
 * click leads, and in both the close text ends the page through finishAuth.
 */
package com.velbenix.account.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.velbenix.account.AccountSdk;
import com.velbenix.account.R;
import com.velbenix.account.activity.LoginAndRegisterActivity;

public class SyUtils {

    /**
     * Binding variant: its other-way text ends the auth page and then calls AccountSdk's
     * jumpBindPhone with the application, while the two listeners are passed unchanged to
     * openLoginAuth.
     */
    public static void showBindPhone(OpenLoginAuthListener tokenListener, OneKeyLoginListener opListener) {
        // The logo is read through the application context, while the two text views below are
        // created with the top activity as their context.
        Drawable Drawable = Utils.getApp().getApplicationContext().getResources().getDrawable(R.drawable.icon);
        TextView other = new TextView(ActivityUtils.getTopActivity());
        // The click listener checks this id, so it must stay distinct from the close text's id.
        other.setId(R.id.title_line);
        other.setText("其他方式登录");
        other.setPadding(SizeUtils.dp2px(10), SizeUtils.dp2px(5), SizeUtils.dp2px(10), SizeUtils.dp2px(5));
        other.setTextColor(0xff3A404C);
        other.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        RelativeLayout.LayoutParams mRelativeParamstext = new
                RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Both texts are placed by top margin alone and centred horizontally: 270 dp here and 300
        // dp for the close text puts the close text 30 dp lower.
        mRelativeParamstext.setMargins(0, SizeUtils.dp2px(270), 0, 0);
        mRelativeParamstext.addRule(RelativeLayout.CENTER_HORIZONTAL);
        other.setLayoutParams(mRelativeParamstext);

        TextView close = new TextView(ActivityUtils.getTopActivity());
        close.setId(R.id.imageView_close);
        close.setText("暂不绑定");
        close.setPadding(SizeUtils.dp2px(10), SizeUtils.dp2px(5), SizeUtils.dp2px(10), SizeUtils.dp2px(5));
        close.setTextColor(0xff3A404C);
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        RelativeLayout.LayoutParams mRelativeParamsClose = new
                RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mRelativeParamsClose.setMargins(0, SizeUtils.dp2px(300), 0, 0);
        mRelativeParamsClose.addRule(RelativeLayout.CENTER_HORIZONTAL);
        close.setLayoutParams(mRelativeParamsClose);

        ShanYanUIConfig themeConfig = new
                ShanYanUIConfig.Builder()
                .setNavText("手机号验证")
                .setLogoImgPath(Drawable)
                .setNumberSize(20)
                .setSloganTextSize(12)
                .setPrivacyTextSize(10)
                .setLogBtnText("一键验证")
                .setPrivacyState(false)
                .addCustomView(other, false, false, new ShanYanCustomInterface() {
                    @Override
                    public void onClick(Context context, View view) {
                        if (view.getId() == R.id.title_line) {
                            SyUtils.finishAuth();
                            // finishAuth runs first, so the auth page is closed before
                            // jumpBindPhone is called.
                            AccountSdk.getInstance(Utils.getApp()).jumpBindPhone(Utils.getApp());
                        }
                    }
                })
                .addCustomView(close, false, false, new ShanYanCustomInterface() {
                    @Override
                    public void onClick(Context context, View view) {
                        // This listener is guarded by id like the other one, but it only closes
                        // the auth page and opens no other screen.
                        if (view.getId() == R.id.imageView_close) {
                            SyUtils.finishAuth();
                        }
                    }
                }).build();
        // The config is set on the manager's shared instance before openLoginAuth, so the page
        // opened on the next line is built with these custom views.
        com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().setAuthThemeConfig(themeConfig);
        com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().openLoginAuth(false, tokenListener, opListener);
    }


    /**
     * Login variant, built the same way as showBindPhone, except that its other-way text starts
     * LoginAndRegisterActivity from the top activity.
     */
    public static void showLogin(OpenLoginAuthListener tokenListener, OneKeyLoginListener opListener) {
        Drawable Drawable = Utils.getApp().getApplicationContext().getResources().getDrawable(R.drawable.icon);
        TextView other = new TextView(ActivityUtils.getTopActivity());
        other.setId(R.id.title_line);
        other.setText("其他方式登录");
        other.setPadding(SizeUtils.dp2px(10), SizeUtils.dp2px(5), SizeUtils.dp2px(10), SizeUtils.dp2px(5));
        other.setTextColor(0xff3A404C);
        other.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        RelativeLayout.LayoutParams mRelativeParamstext = new
                RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // With 275 dp here against 300 dp for the close text, the gap between the two texts is 25
        // dp, which is 5 dp less than in showBindPhone.
        mRelativeParamstext.setMargins(0, SizeUtils.dp2px(275), 0, 0);
        mRelativeParamstext.addRule(RelativeLayout.CENTER_HORIZONTAL);
        other.setLayoutParams(mRelativeParamstext);

        TextView close = new TextView(ActivityUtils.getTopActivity());
        close.setId(R.id.imageView_close);
        // This text has the same label as in the binding variant, and its click only ends the auth
        // page.
        close.setText("暂不绑定");
        close.setPadding(SizeUtils.dp2px(10), SizeUtils.dp2px(5), SizeUtils.dp2px(10), SizeUtils.dp2px(5));
        close.setTextColor(0xff3A404C);
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        RelativeLayout.LayoutParams mRelativeParamsClose = new
                RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mRelativeParamsClose.setMargins(0, SizeUtils.dp2px(300), 0, 0);
        mRelativeParamsClose.addRule(RelativeLayout.CENTER_HORIZONTAL);
        close.setLayoutParams(mRelativeParamsClose);


        ShanYanUIConfig themeConfig = new
                ShanYanUIConfig.Builder()
                .setNavText("手机号验证")
                .setLogoImgPath(Drawable)
                .setNumberSize(20)
                .setSloganTextSize(12)
                .setPrivacyTextSize(10)
                .setLogBtnText("一键验证")
                .setPrivacyState(false)
                .addCustomView(other, false, false, new ShanYanCustomInterface() {
                    @Override
                    public void onClick(Context context, View view) {
                        if (view.getId() == R.id.title_line) {
                            SyUtils.finishAuth();
                            // The activity is started from whichever activity is on top once
                            // finishAuth has run on the line above.
                            ActivityUtils.startActivity(new Intent(ActivityUtils.getTopActivity(), LoginAndRegisterActivity.class));
                        }
                    }
                })
                .addCustomView(close, false, false, new ShanYanCustomInterface() {
                    @Override
                    public void onClick(Context context, View view) {
                        if (view.getId() == R.id.imageView_close) {
                            SyUtils.finishAuth();
                        }
                    }
                }).build();
        com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().setAuthThemeConfig(themeConfig);
        com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().openLoginAuth(false, tokenListener, opListener);
    }

    /**
     * Both variants' click handlers share this method, which asks the SDK manager to close its
     * auth activity.
     */
    public static void finishAuth() {
        com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().finishAuthActivity();
    }
}
