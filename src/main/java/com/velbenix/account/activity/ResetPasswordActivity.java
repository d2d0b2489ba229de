/*
 * Lets a user reset a forgotten password with an SMS verification code, or sign in with a
 * third-party account instead. initView builds the form and the third-party grid, reads the
 * launching intent and registers an SMS receiver, which onDestroy unregisters. Requesting a code
 * and submitting the new password both call resetPassword against the same endpoint. The reply
 * status picks the next step: "200201" starts a countdown on the code button through the handler,
 * and any other success shows a dialog that closes the screen. Third-party sign-in goes through
 * loginThirdParty, which caches the account, notifies the SDK listener and closes every tracked
 * activity.
 */
package com.velbenix.account.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.PermissionUtils;
import com.conntrylistview.CountryActivity;
import com.customview.ClearEditText;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.velbenix.account.AccountManager;
import com.velbenix.account.AccountSdk;
import com.velbenix.account.R;
import com.velbenix.account.adapter.EscrowAccountAdapter;
import com.velbenix.account.entity.AccountInformation;
import com.velbenix.account.entity.ItemEscrowIconData;
import com.velbenix.account.escrowaccount.qq.QQLoginHelper;
import com.velbenix.account.escrowaccount.qq.QQUserInfo;
import com.velbenix.account.escrowaccount.weibo.WeiboLoginHelper;
import com.velbenix.account.escrowaccount.wx.WXLoginManager;
import com.velbenix.account.escrowaccount.wx.WXUserInfo;
import com.velbenix.account.http.HttpClient;
import com.velbenix.account.http.HttpRequestStateListener;
import com.velbenix.account.receiver.SMSBroadcastReceiver;
import com.velbenix.account.utils.DialogUtils;
import com.velbenix.account.utils.SharedPreferencesUtils;
import com.velbenix.account.utils.UserConfig;
import com.sina.weibo.sdk.openapi.models.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 重置密码页面
 */
public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Length of the resend countdown in seconds; the handler restores countdown to this value once
     * it reaches zero.
     */
    private final int countdownTotal = 60;// 倒计时时长
    /**
     * Seconds still to show on the code button; only handler message 0 lowers it, one per second.
     */
    private int countdown = countdownTotal;// 倒计时时长

    private ClearEditText newPwdEdit;
    private ClearEditText newPwdReEdit;
    /**
     * Tracks whether the first password field is shown as plain text, so each tap on its eye icon
     * flips the field and the icon together.
     */
    private boolean pwdVisible;
    private boolean pwdReVisible;
    private ImageView pwdShowIcon;
    private ImageView pwdReShowIcon;
    private TextView feedbackView;

    private Button getPinButton;
    private Button submitButton;
    private TextView mobileTip;

    private ClearEditText pinEdit;
    private ClearEditText accountEdit;

    private LinearLayout countryLayout;//选择国家区号
    private TextView countryNameLeft, countryNameRight;

    private LinearLayout thirdPartyLayout; // 第三方账号登录布局
    private GridView escrowGridView;
    private List<ItemEscrowIconData> escrowIcons;
    private EscrowAccountAdapter escrowAdapter;
    /**
     * Last third-party type that signed in successfully (1, 2 or 4, matching the grid items); set
     * just before loginThirdParty is called.
     */
    private int loginType = 0;//第三方登录类型

    /**
     * Starts as the number passed in the launching intent, and is replaced by the "mobile" field
     * of a 200201 reply.
     */
    private String mobileNumber;
    /**
     * Kept so onDestroy can unregister the same receiver that initView registered.
     */
    private SMSBroadcastReceiver smsReceiver;

    @Override
    protected void initView(View rootView) {
        setMiddleTitle("找回密码");
        setContentLayout(R.layout.activity_reset_password);

        mobileTip = (TextView) findViewById(R.id.reset_mobile_tip);
        newPwdEdit = (ClearEditText) findViewById(R.id.reset_new_pwd);
        newPwdReEdit = (ClearEditText) findViewById(R.id.reset_new_pwd_re);
        pinEdit = (ClearEditText) findViewById(R.id.reset_pin);
        accountEdit = (ClearEditText) findViewById(R.id.reset_acc_account);
        countryLayout = (LinearLayout) findViewById(R.id.reg_country);
        thirdPartyLayout = (LinearLayout) findViewById(R.id.ll_disanfang);
        countryNameLeft = (TextView) findViewById(R.id.reg_country_name_left);
        countryNameRight = (TextView) findViewById(R.id.reg_country_name_right);
        feedbackView = (TextView) findViewById(R.id.reset_feedback);

        feedbackView.setOnClickListener(this);
        countryLayout.setOnClickListener(this);

        escrowGridView = (GridView) findViewById(R.id.escrow_gridView);

        pwdShowIcon = (ImageView) findViewById(R.id.reset_pwd_show);
        pwdShowIcon.setOnClickListener(this);
        pwdReShowIcon = (ImageView) findViewById(R.id.reset_pwd_re_show);
        pwdReShowIcon.setOnClickListener(this);

        getPinButton = (Button) findViewById(R.id.reset_get_pin);
        getPinButton.setOnClickListener(this);
        submitButton = (Button) findViewById(R.id.reset_subimt);
        submitButton.setOnClickListener(this);

        // Each item's first argument is the loginType the grid click handler tests, so list order
        // only sets the display order: QQ 1, WeChat 4, Weibo 2.
        escrowIcons = new ArrayList<>();
        ItemEscrowIconData qq = new ItemEscrowIconData(1, R.drawable.button_login_qq, "", "QQ");
        ItemEscrowIconData wx = new ItemEscrowIconData(4, R.drawable.button_login_weixin, "", "微信");
        ItemEscrowIconData wb = new ItemEscrowIconData(2, R.drawable.button_login_weibo, "", "微博");
        escrowIcons.add(qq);
        escrowIcons.add(wx);
        escrowIcons.add(wb);

        escrowAdapter = new EscrowAccountAdapter(this, escrowIcons);
        escrowGridView.setAdapter(escrowAdapter);
        escrowGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Branches on the tapped item's loginType rather than its position, so reordering
                // escrowIcons needs no change here.
                if (escrowIcons.get(position).loginType == 4) {
                    WXLoginManager.getInstance(ResetPasswordActivity.this).login(new WXLoginManager.WXLoginCallback() {
                        @Override
                        public void success(WXUserInfo wxUserInfo) {
                            loginType = 4;
                            // Every third-party path passes an empty userId and password, so only
                            // the openid or uid, avatar and nickname identify the account.
                            loginThirdParty(loginType, "", wxUserInfo.openid, "", wxUserInfo.headimgurl, wxUserInfo.nickname);
                        }

                        @Override
                        public void faild(String message) {

                        }
                    });
                } else if (escrowIcons.get(position).loginType == 1) {
                    QQLoginHelper.getInstance(ResetPasswordActivity.this).login(new QQLoginHelper.QQLoginCallback() {
                        @Override
                        public void success(String openId, QQUserInfo qqUserInfo) {
                            loginType = 1;
                            loginThirdParty(loginType, "", QQLoginHelper.getInstance(ResetPasswordActivity.this).getTencent().getOpenId(), "", qqUserInfo.figureurl_qq_1, qqUserInfo.nickname);
                        }
                    });
                } else if (escrowIcons.get(position).loginType == 2) {
                    WeiboLoginHelper.getInstance(ResetPasswordActivity.this).login(new WeiboLoginHelper.WeiboLoginCallback() {
                        @Override
                        public void success(String uid, User user) {
                            loginType = 2;
                            loginThirdParty(loginType, "", uid, "", user.avatar_hd, user.name);
                        }
                    });
                }
            }
        });

        // Runs after the views are bound because it may hide thirdPartyLayout and fill
        // accountEdit.
        initIntentData();

        // The receiver is handed pinEdit, so it must be registered after pinEdit is found.
        registerSmsReceiver();
    }

    private void initIntentData() {
        Intent data = getIntent();
        // With no launching intent the screen backs out before reading any extra.
        if (data == null) {
            onBackPressed();
            return;
        }
        mobileNumber = data.getStringExtra("mobileNumber");
        // A non-empty "mobileNumber" extra switches to the change-password title, hides
        // third-party sign-in and prefills the account field.
        if (!TextUtils.isEmpty(mobileNumber)) {
            setMiddleTitle("修改密码");
            thirdPartyLayout.setVisibility(View.GONE);
            accountEdit.setText(mobileNumber);
        }
    }

    /**
     * 第三方登录
     */
    private void loginThirdParty(int loginType, final String userId, final String loginName, final String loginPwd, final String headImage, final String nickName) {
        Map<String, String> params = new HashMap<>();

        params.put("controller", "login");
        // Each value is built with "" + value, so a null argument is sent as the text "null"
        // rather than left out.
        params.put("login_type", "" + loginType);
        params.put("user_id", "" + userId);
        params.put("login_name", "" + loginName);
        params.put("login_pwd", "" + loginPwd);
        params.put("th_avatar_url", "" + headImage);
        params.put("th_account_nickname", "" + nickName);
        // The push client id and tags are added only when a client id is set.
        if (!TextUtils.isEmpty(UserConfig.clientId)) {
            params.put("client_id", UserConfig.clientId);
            params.put("push_tags", UserConfig.pushTags);
        }
        HttpClient.getInstance().request(this, "mier_login", params, true, new HttpRequestStateListener(this) {
            @Override
            public void requestSuccess(String httpStatusCode, String response) {
                AccountInformation accountInfo = new Gson().fromJson(response, AccountInformation.class);
                // The password is stored on the cached account; third-party callers pass an empty
                // one.
                accountInfo.login_pwd = loginPwd;
                accountInfo.last_login_time = System.currentTimeMillis();
                // Remembers the account, stores it as current and notifies the SDK listener before
                // any screen closes, so the listener sees an account that is already cached.
                SharedPreferencesUtils.getInstance(ResetPasswordActivity.this, "AccountLibrary").putBoolean("rememberAccount", true);
                AccountManager.getInstance(ResetPasswordActivity.this).cacheAccountInfo(accountInfo);
                AccountManager.getInstance(ResetPasswordActivity.this).setCurrLoginedAccount(accountInfo);
                AccountSdk.getInstance(ResetPasswordActivity.this).getVelbenixAccountLoginListener().onLoginSuccess(accountInfo);
                // Passing null finishes every activity tracked by ScreenManager; this one is
                // finished as well in case it is not on that stack.
                ScreenManager.getInstance().popAllActivityExcept(null);
                ResetPasswordActivity.this.finish();
            }
        });
    }

    /**
     * 注册短信广播
     */
    private void registerSmsReceiver() {
        smsReceiver = new SMSBroadcastReceiver();
        smsReceiver.setEditText(pinEdit);
        IntentFilter intentFilter = new IntentFilter();
        // Listens for incoming SMS broadcasts so the receiver can work with the pin field it was
        // given.
        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        registerReceiver(smsReceiver, intentFilter);
    }

    /**
     * 取消注册短信广播
     */
    private void unregisterSmsReceiver() {
        if (smsReceiver != null) {
            // Guarded because smsReceiver is set only once initView has run.
            unregisterReceiver(smsReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so the receiver does not outlive the activity.
        unregisterSmsReceiver();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v == pwdShowIcon) {
            // Showing switches to the visible-password input type and the "show" icon; hiding
            // restores a masked text type and the other icon.
            if (!pwdVisible) {
                newPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                pwdShowIcon.setImageResource(R.drawable.ic_pwd_show);
                pwdVisible = true;
            } else {
                newPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                pwdShowIcon.setImageResource(R.drawable.ic_pwd_diss);
                pwdVisible = false;
            }
        } else if (v == pwdReShowIcon) {
            if (!pwdReVisible) {
                newPwdReEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                pwdReShowIcon.setImageResource(R.drawable.ic_pwd_show);
                pwdReVisible = true;
            } else {
                newPwdReEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                pwdReShowIcon.setImageResource(R.drawable.ic_pwd_diss);
                pwdReVisible = false;
            }
        } else if (v == getPinButton) {
            if (checkAccountInput()) {
                // Both permission outcomes request the code, so asking for SMS permission never
                // blocks sending it.
                PermissionUtils.permission("SMS")
                        .callback(new PermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                requestVerifyCode();
                            }

                            @Override
                            public void onDenied() {
                                requestVerifyCode();
                            }
                        })
                        .request();
            }
        } else if (v == submitButton) {
            // Account and pin must be non-empty and the two password fields must match; the
            // password sent is the text of the repeat field.
            if (checkAccountInput() && checkPasswordInputs(true)) {
                resetPassword(accountEdit.getText().toString().trim(), newPwdReEdit.getText().toString(), pinEdit.getText().toString());
            }
        } else if (v == countryLayout) {
            // Request code 10 is the case onActivityResult handles to read the chosen country.
            Intent intent = new Intent(ResetPasswordActivity.this, CountryActivity.class);
            startActivityForResult(intent, 10);
            overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        }
        // A separate if rather than another else-if; a view matches at most one of these checks,
        // so nothing runs twice.
        if (v == feedbackView) {
            Intent feedbackIntent = new Intent();
            // Starts the feedback screen by action name only, so any activity that declares this
            // action can receive it.
            feedbackIntent.setAction("com.teldero.view.set.NewSendFeedbackActivity");
            startActivity(feedbackIntent);
        }
    }

    private void requestVerifyCode() {
        // Password and pin are null, so no verifycode is sent, and the password is sent as the
        // text "null"; this form of the call asks the server for a code.
        resetPassword(accountEdit.getText().toString().trim(), null, null);
        // The button is restyled as soon as the request is sent, before the reply arrives.
        getPinButton.setBackgroundResource(R.drawable.blue_button_background_press);
        getPinButton.setTextColor(getResources().getColor(R.color.color_while));
    }

    private boolean checkAccountInput() {
        // Only emptiness is checked; the text is trimmed when it is sent.
        if (accountEdit.getText() == null || accountEdit.getText().toString().length() == 0) {
            accountEdit.requestFocus();
            accountEdit.setShakeAnimation();
            return false;
        }
        return true;
    }

    /**
     * 请求重置密码；返回200201时开始倒计时，否则提示重置成功
     */
    private void resetPassword(final String mobileNumber, String password, String pinCode) {
        Map<String, String> params = new HashMap<>();
        params.put("controller", "user");
        params.put("mobile", "" + mobileNumber);
        params.put("password", "" + password);
        // Sends "86" until a country is chosen through CountryActivity.
        params.put("countryCode", countryCode);
        // The code is attached only when one was typed, which separates a submit from a code
        // request on the shared endpoint.
        if (pinCode != null && pinCode.length() > 0) {
            params.put("verifycode", "" + pinCode);
        }
        HttpClient.getInstance().request(this, "mier_resetpass", params, true, new HttpRequestStateListener(this) {
            @Override
            public void requestSuccess(String httpStatusCode, String response) {
                // A null status is compared as "", so it falls to the success dialog branch.
                if ("200201".equals(httpStatusCode == null ? "" : httpStatusCode)) {
                    JsonParser parser = new JsonParser();
                    JsonObject object = parser.parse(response).getAsJsonObject();
                    // The replaced number is not read again anywhere in this class.
                    ResetPasswordActivity.this.mobileNumber = (object.get("mobile").toString());
                    // UI updates go through the handler; it was created with the main looper, so
                    // they run on the UI thread whichever thread calls back.
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(1);
                }

            }

        });
    }

    /**
     * 检测密码输入要求
     */
    private boolean checkPasswordInputs(boolean pin) {
        // Returns true without any checks when pin is false; the only caller passes true.
        if (!pin) return true;
        // Checks run in order: repeat field filled, both fields equal, then pin filled; the first
        // failure focuses and shakes its field and stops.
        if (newPwdReEdit.getText() == null || newPwdReEdit.getText().toString().length() == 0) {
            newPwdReEdit.requestFocus();
            newPwdReEdit.setShakeAnimation();
            return false;
        }

        // TextUtils.equals compares the characters, so two separate Editable objects with the same
        // text count as equal.
        if (!TextUtils.equals(newPwdEdit.getText(), newPwdReEdit.getText())) {
            newPwdReEdit.requestFocus();
            newPwdReEdit.setShakeAnimation();
            return false;
        }

        if (pinEdit.getText() == null || pinEdit.getText().toString().length() == 0) {
            pinEdit.requestFocus();
            pinEdit.setShakeAnimation();
            return false;
        }
        return true;
    }

    /**
     * Created with the main looper, so both messages are handled on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Each message 0 shows the current value, schedules the next one a second
                    // later and then decrements. For example, 60 shows "60秒" and leaves 59; when
                    // countdown is 0 the button is re-enabled as "重新获取" and the value is reset to
                    // 60.
                    if (countdown > 0) {
                        getPinButton.setEnabled(false);
                        getPinButton.setTextColor(ResetPasswordActivity.this.getResources().getColor(R.color.color_while));
                        getPinButton.setBackgroundResource(R.drawable.blue_button_background_enable);
                        getPinButton.setText(countdown + "秒");
                        handler.sendEmptyMessageDelayed(0, 1000);
                        countdown--;
                    } else {
                        getPinButton.setEnabled(true);
                        getPinButton.setText("重新获取");
                        getPinButton.setTextColor(ResetPasswordActivity.this.getResources().getColor(R.color.colorButtonNormal));
                        getPinButton.setBackgroundResource(R.drawable.whilte_button_background_normal);
                        countdown = countdownTotal;
                    }
                    break;

                case 1:
                    // The dialog's only button finishes the screen, so a successful reset ends
                    // here.
                    DialogUtils.getInstance().showSimpleBtnDialog(ResetPasswordActivity.this, "重置信息", "重置成功，请重新登录！", null, new DialogUtils.OnDialogSimpleBtnClick() {

                        @Override
                        public void onClick() {
                            finish();

                        }
                    });
                    break;
            }
        }
    };


    String countryName;//国家名字
    /**
     * Default country code sent by resetPassword; only a result from request 10 replaces it.
     */
    String countryCode = "86";//国家号码 默认为86，既中国

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any cancelled result is ignored, so the current country stays.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10:
                    // Each extra is read only when present, so a missing one keeps its earlier
                    // value.
                    if (data.hasExtra("countryName")) {
                        countryName = data.getStringExtra("countryName");
                    }
                    if (data.hasExtra("countryNumber")) {
                        countryCode = data.getStringExtra("countryNumber");

                    }
                    // The labels change only when both values are known. countryName starts as
                    // null, so a first result without a name leaves the labels as they are.
                    if (countryName != null && countryCode != null && countryNameLeft != null && countryNameRight != null) {
                        countryNameLeft.setText(countryName);
                        countryNameRight.setText(countryCode);
                    }
                    break;

                case 101:
                    // An OK result for request 101 leaves this screen the same way the back key
                    // does.
                    onBackPressed();
                    break;
            }
        }
    }
}
