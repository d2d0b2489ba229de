/*
 * Drives a phone-number registration screen that requests an SMS verification code and then
 * submits the phone, code and new password to the same "register" request. The layout is bound
 * once in initView, and four listeners keep the submit button enabled only while the phone, code
 * and password fields are non-empty and the agreement box is checked. A server answer of "200201"
 * starts a 60-second countdown on the code button. Any other successful answer is parsed as the
 * new account, which is stored and made current before the SDK login listener is told and the
 * screen closes. The country code sent with each request defaults to "86" and changes only when a
 * result comes back from the country picker.
 */
package com.velbenix.account.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.PermissionUtils;
import com.conntrylistview.CountryActivity;
import com.customview.ClearEditText;
import com.google.gson.Gson;
import com.velbenix.account.R;
import com.velbenix.account.AccountManager;
import com.velbenix.account.AccountSdk;
import com.velbenix.account.entity.AccountInformation;
import com.velbenix.account.http.HttpClient;
import com.velbenix.account.http.HttpRequestStateListener;
import com.velbenix.account.receiver.SMSBroadcastReceiver;
import com.velbenix.account.utils.SharedPreferencesUtils;
import com.velbenix.account.utils.UserConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册
 */
public class RegistActivity extends BaseActivity implements OnClickListener {

    /**
     * Created and registered in initView and unregistered in onDestroy; it stays null if the view
     * was never set up, which is why the unregister step checks for null.
     */
    private SMSBroadcastReceiver smsReceiver;

    private CheckBox agreeCheckBox; // 用户协议选项

    private TextView userProtocolView; // 用户协议

    private TextView privacyProtocolView; // 隐私协议

    private LinearLayout countryLayout; // 国家布局

    private TextView countryNameLeftView, countryNameRightView; // 显示当前国家

    private TextView newUserRegisterView; // 新用户注册

    private TextView resetPhoneView; // 重置手机号

    private ClearEditText phoneEditText; // 输入手机号

    private ClearEditText pinEditText; // 输入验证码

    private ClearEditText newPwdEditText; // 设置新密码

    private Button getPinButton; // 获取验证码

    private Button submitButton; // 提交验证码和密码

    private ImageView pwdShowView; // 密码显示

    /**
     * Tracks the state of the eye toggle so each tap flips the password field between visible and
     * masked text.
     */
    private boolean pwdVisible = false; // 默认密码是不显示的

    private Animation textBigAnimation, textSmallAnimation;

    /**
     * Opened on the "AccountLibrary" store and read when a protocol link is tapped, to get the
     * page address to show.
     */
    private SharedPreferencesUtils prefs;

    private LinearLayout pwdLayout;

    /**
     * Listens for incoming SMS broadcasts and gives the receiver the code field, so it has to run
     * after bindViews has looked up pinEditText.
     */
    private void registerSmsReceiver() {
        smsReceiver = new SMSBroadcastReceiver();
        smsReceiver.setEditText(pinEditText);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        registerReceiver(smsReceiver, filter);
    }

    private void unregisterSmsReceiver() {
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterSmsReceiver();
        super.onDestroy();
    }

    @Override
    protected void initView(View view) {
        // The right-hand title button opens the combined login and register screen through
        // onClick.
        setMiddleTitle(R.string.regist);
        setRightTitle(R.string.com_sina_weibo_sdk_login);
        prefs = SharedPreferencesUtils.getInstance(this, "AccountLibrary");
        textBigAnimation = AnimationUtils.loadAnimation(this, R.anim.textview_big);
        textSmallAnimation = AnimationUtils.loadAnimation(this, R.anim.textview_sm);
        // The content layout must be set before bindViews, because every findViewById call there
        // looks inside it.
        setContentLayout(R.layout.activity_regist_layout);
        contentView.startAnimation(textBigAnimation);
        bindViews();
        // Registered last so that the receiver gets a bound code field rather than null.
        registerSmsReceiver();
    }

    @Override
    public void setTitle(int type) {
        // Only types 0, 1 and 2 change the title; any other value leaves the current title as it
        // is.
        switch (type) {
            case 0: // 注册
                setMiddleTitle("注册");
                break;
            case 1: // 完善手机号
                setMiddleTitle("完善手机");
                break;
            case 2: // 修改手机号
                setMiddleTitle("更换手机");
                break;
        }
    }

    /**
     * The starting and reset value of the code countdown, in seconds; each handler tick takes one
     * second.
     */
    private final int countdown2 = 60;


    private void bindViews() {
        agreeCheckBox = (CheckBox) findViewById(R.id.cbAgree);
        userProtocolView = (TextView) findViewById(R.id.tvUserProtocol);
        privacyProtocolView = (TextView) findViewById(R.id.tvPrivacyProtocol);
        countryLayout = (LinearLayout) findViewById(R.id.reg_country);
        countryNameLeftView = (TextView) findViewById(R.id.reg_country_name_left);
        countryNameRightView = (TextView) findViewById(R.id.reg_country_name_right);
        newUserRegisterView = (TextView) findViewById(R.id.new_user_regist);
        phoneEditText = (ClearEditText) findViewById(R.id.reg_phone_num);
        rightTitleView.setOnClickListener(this);
        resetPhoneView = (TextView) findViewById(R.id.reset_phone_num);
        pinEditText = (ClearEditText) findViewById(R.id.reset_pin);
        newPwdEditText = (ClearEditText) findViewById(R.id.reset_new_pwd);
        getPinButton = (Button) findViewById(R.id.reset_get_pin);
        submitButton = (Button) findViewById(R.id.reset_subimt);
        pwdShowView = (ImageView) findViewById(R.id.reset_pwd_show);
        pwdLayout = (LinearLayout) findViewById(R.id.pwd_layout);
        pwdShowView.setOnClickListener(this);
        getPinButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        countryLayout.setOnClickListener(this);
        newUserRegisterView.setOnClickListener(this);
        // The three text watchers and the check-box listener all test the same five conditions, so
        // whichever input changes last decides whether submit is enabled.
        phoneEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Submit turns on only when phone, password and code are all non-empty and the
                // agreement is checked; for example, clearing the code field again disables it.
                if (phoneEditText.getText() != null
                        && !TextUtils.isEmpty(phoneEditText.getText())
                        && newPwdEditText.getText() != null
                        && !TextUtils.isEmpty(newPwdEditText.getText())
                        && pinEditText.getText() != null
                        && !TextUtils.isEmpty(pinEditText.getText())
                        && agreeCheckBox.isChecked()) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }
        });
        pinEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (phoneEditText.getText() != null
                        && !TextUtils.isEmpty(phoneEditText.getText())
                        && pinEditText.getText() != null
                        && !TextUtils.isEmpty(pinEditText.getText())
                        && newPwdEditText.getText() != null
                        && !TextUtils.isEmpty(newPwdEditText.getText())
                        && agreeCheckBox.isChecked()) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }
        });
        newPwdEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (phoneEditText.getText() != null
                        && !TextUtils.isEmpty(phoneEditText.getText())
                        && newPwdEditText.getText() != null
                        && !TextUtils.isEmpty(newPwdEditText.getText())
                        && pinEditText.getText() != null
                        && !TextUtils.isEmpty(pinEditText.getText())
                        && agreeCheckBox.isChecked()) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }
        });
        // Needed because ticking or unticking the agreement changes no text, so no text watcher
        // would update the button.
        agreeCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        if (phoneEditText.getText() != null
                                && !TextUtils.isEmpty(phoneEditText.getText())
                                && newPwdEditText.getText() != null
                                && !TextUtils.isEmpty(newPwdEditText.getText())
                                && pinEditText.getText() != null
                                && !TextUtils.isEmpty(pinEditText.getText())
                                && agreeCheckBox.isChecked()) {
                            submitButton.setEnabled(true);
                        } else {
                            submitButton.setEnabled(false);
                        }
                    }
                });
        userProtocolView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the web page whose address is stored under the user agreement key; the URL
                // goes to CommWebActivity in the "url" extra.
                String url = prefs.getString(UserConfig.userAgreementUrlKey);
                Intent intent = new Intent(RegistActivity.this, CommWebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        privacyProtocolView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the user agreement link, but reads the privacy agreement address.
                String url = prefs.getString(UserConfig.privateAgreementUrlKey);
                Intent intent = new Intent(RegistActivity.this, CommWebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Counts down from countdown2 while the code button is locked; the countdown handler lowers it
     * once per tick and sets it back to 60 at zero.
     */
    private int countdown = countdown2;

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        // Reuses the registration request with no password and no code, which the server is
        // expected to answer with "200201" when it has sent an SMS code.
        submitRegister(phoneEditText.getText().toString().trim(), null, null);

    }


    @Override
    public void onClick(View v) {
        // Get-code path: the phone must be non-empty, then SMS permission is asked for, and the
        // code is requested whether it is granted or denied.
        if (v == getPinButton) {
            if (checkPhoneInput()) {
                PermissionUtils.permission("SMS")
                        .callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                sendVerifyCode();
                            }

                            @Override
                            public void onDenied() {
                                sendVerifyCode();
                            }
                        })
                        .request();
            }
        }
        if (v == submitButton) {
            // The button is only enabled once the agreement is checked, so this path checks just
            // the password and then the code; the first empty one is focused and shaken.
            if (checkPasswordInput()) {
                if (phoneEditText != null) {
                    submitRegister(phoneEditText.getText().toString().trim(),
                            newPwdEditText.getText().toString(), pinEditText.getText().toString());
                }
            }
        }
        if (v == pwdShowView) { // 密码是否可见
            if (!pwdVisible) {
                // Shows the password as plain text; the else branch goes back to masked text and
                // switches the icon.
                newPwdEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                pwdShowView.setImageResource(R.drawable.ic_pwd_show);
                pwdVisible = true;
            } else {
                newPwdEditText.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                pwdShowView.setImageResource(R.drawable.ic_pwd_diss);
                pwdVisible = false;
            }
        }
        if (v == countryLayout) {
            Intent intent = new Intent(RegistActivity.this, CountryActivity.class);
            // Request code 10 is the one onActivityResult checks to read the chosen country's name
            // and dialing code.
            startActivityForResult(intent, 10);
            overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        }
        if (v == rightTitleView || v == newUserRegisterView) {
            startActivity(this, new Intent(this, LoginAndRegisterActivity.class));
        }
    }

    /**
     * Opens the target with the slide-in transition when given an Activity, and falls back to a
     * plain start for any other Context; this class always passes itself.
     */
    private void startActivity(Context context, Intent intent) {
        if (context instanceof Activity) {
            Activity act = (Activity) context;
            act.startActivity(intent);
            act.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * 判断手机号
     *
     * @return
     */
    private boolean checkPhoneInput() {
        // Only tests for empty input; the number's format is not checked here.
        if (phoneEditText.getText() == null
                || phoneEditText.getText().toString().length() == 0) {
            phoneEditText.requestFocus();
            phoneEditText.setShakeAnimation();
            return false;
        }
        return true;
    }

    /**
     * 判断密码和验证码
     *
     * @return
     */
    private boolean checkPasswordInput() {
        // Checks the password before the code, so with both empty the password field gets the
        // focus and the shake.
        if (newPwdEditText.getText() == null
                || newPwdEditText.getText().toString().length() == 0) {
            newPwdEditText.requestFocus();
            newPwdEditText.setShakeAnimation();
            return false;
        }

        if (pinEditText.getText() == null
                || pinEditText.getText().toString().length() == 0) {
            pinEditText.requestFocus();
            pinEditText.setShakeAnimation();
            return false;
        }
        return true;
    }

    /**
     * 用户注册
     *
     * @param currentUserAccount 用户账号
     * @param loginPwd           密码
     * @param verifyCode         验证码
     */
    private void submitRegister(String currentUserAccount, final String loginPwd,
                                String verifyCode) {
        // One parameter set serves both the code request and the full registration; null arguments
        // are sent as empty strings so every key is always there.
        Map<String, String> params = new HashMap<>();
        params.put("controller", "register");
        params.put("reg_phone_number",
                currentUserAccount == null ? "" : currentUserAccount);
        params.put("reg_login_pwd", loginPwd != null ? loginPwd : "");
        params.put("verifycode", verifyCode == null ? "" : verifyCode);
        // Holds "86" unless the country picker has returned a different dialing code.
        params.put("countryCode", countryCode);
        // Push client fields are added only when a client id has been set; pushTags is sent along
        // with it.
        if (!TextUtils.isEmpty(UserConfig.clientId)) {
            params.put("client_id", UserConfig.clientId);
            params.put("push_tags", UserConfig.pushTags);
        }
        HttpClient.getInstance().request(this, "mier_register", params, true, new HttpRequestStateListener(this) {
            @Override
            public void requestSuccess(String errorNo, String responseText) {
                // A null error number becomes "" so the comparison below can't throw.
                errorNo = errorNo == null ? "" : errorNo;
                if ("200201".equals(errorNo)) { // 请求发送验证码
                    // Starts the countdown: the first message shows "60秒" at once and queues the
                    // next tick a second later.
                    countdownHandler.sendEmptyMessage(0);
                } else {
                    // Any other error number is handled as a finished registration, with the
                    // response body read as the new account.
                    AccountInformation account = new Gson().fromJson(
                            responseText, AccountInformation.class);
                    // The password typed here and the current time are stored on the account, as
                    // the server response doesn't supply them.
                    account.login_pwd = loginPwd == null ? "" : loginPwd;
                    account.last_login_time = System.currentTimeMillis();
                    // 缓存帐号密码信息
                    AccountManager.getInstance(RegistActivity.this)
                            .cacheAccountInfo(account);
                    // 设置当前登陆账号信息
                    AccountManager.getInstance(RegistActivity.this)
                            .setCurrLoginedAccount(account);
                    // 关闭所有页面
                    ScreenManager.getInstance().popAllActivityExcept(null);
                    // Other screens are closed before the SDK listener hears of the login, and
                    // this screen finishes after that.
                    AccountSdk.getInstance(RegistActivity.this)
                            .getVelbenixAccountLoginListener()
                            .onLoginSuccess(account);

                    Activity act = RegistActivity.this;
                    if (act != null) {
                        act.finish();
                        setResult(RESULT_OK);
                    }
                }
            }
        });
    }

    /**
     * Each tick with a positive count disables the button, shows the count, queues another tick
     * after 1000 ms and then decrements. Trace: 60 shows "60秒" and becomes 59, and so on until 1
     * shows "1秒" and becomes 0. The next tick re-enables the button as "重新获取" and resets the count
     * to 60, so the button stays locked for 60 seconds.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (countdown > 0) {
                getPinButton.setEnabled(false);
                getPinButton.setTextColor(getResources().getColor(
                        R.color.color_while));
                getPinButton
                        .setBackgroundResource(R.drawable.blue_button_background_enable);
                getPinButton.setText(countdown + "秒");
                countdownHandler.sendEmptyMessageDelayed(0, 1000);
                countdown--;
            } else {
                getPinButton.setEnabled(true);
                getPinButton.setTextColor(getResources().getColor(
                        R.color.colorButtonNormal));
                getPinButton
                        .setBackgroundResource(R.drawable.whilte_button_background_normal);
                getPinButton.setText("重新获取");
                countdown = countdown2;
            }
        }
    };

    /**
     * Stays null until the picker returns a name, so the country labels are not touched before a
     * choice is made.
     */
    String countryName;
    String countryCode = "86";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are used only with RESULT_OK, so a cancelled picker keeps the previous country
        // and code.
        if (resultCode == RESULT_OK) {
            if (requestCode == 10) {
                if (data.hasExtra("countryName")) {
                    countryName = data.getStringExtra("countryName");
                }
                if (data.hasExtra("countryNumber")) {
                    countryCode = data.getStringExtra("countryNumber");
                }
                // Both labels are set together, and only once a name and a code are both known.
                if (countryName != null && countryCode != null) {
                    if (countryNameLeftView != null
                            && countryNameRightView != null) {
                        countryNameLeftView.setText(countryName);
                        countryNameRightView.setText(countryCode);
                    }
                }
            } else if (requestCode == 101) {
                // An OK result for request code 101 leaves this screen through the normal back
                // handling.
                onBackPressed();
            }
        }
    }

}
