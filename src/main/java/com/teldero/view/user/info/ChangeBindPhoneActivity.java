/*
 * Lets the user enter a new phone number and request an SMS verification code to rebind it to the
 * logged-in account. initContentViews looks up the views and the current account and registers an
 * SMS receiver tied to the code field; onDestroy unregisters it. The get-code button validates the
 * phone field, asks for SMS permission and calls bindMobile with an empty code. Server result
 * codes drive a Handler: message 0 runs a 60-second countdown on the button, and message 1 sets
 * RESULT_OK with the new phone. A country picker started with request code 10 fills the country
 * label, and the submit button only shows a toast.
 */
package com.teldero.view.user.info;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.PermissionUtils;
import com.conntrylistview.CountryActivity;
import com.velbenix.account.AccountManager;
import com.velbenix.account.entity.AccountInformation;
import com.velbenix.account.http.HttpClient;
import com.velbenix.account.http.HttpRequestStateListener;
import com.velbenix.account.receiver.SMSBroadcastReceiver;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 更改绑定的手机号的页面（需要验证码）
 */
public class ChangeBindPhoneActivity extends BaseActivity implements View.OnClickListener {
    private TextView countryView;
    private EditText phoneEdit;
    private EditText pinEdit;
    private Button getPinButton;
    private Button submitButton;
    /**
     * Set only from the picker result and shown together once both are non-null.
     */
    private String countryNumber;
    private String countryName;
    // 查询当前登录用户信息的holder
    private AccountInformation accountInfo;
    /**
     * Kept so onDestroy can unregister it; it stays null if registration never ran.
     */
    private SMSBroadcastReceiver smsReceiver;
    /**
     * 最大计数60秒
     */
    private final int maxCountdown = 60;
    /**
     * 计数器
     */
    private int countdown = maxCountdown;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone_layout);
    }

    /**
     * The views and the account set here are used by the click handlers and the Handler, so they
     * stay null until this runs.
     */
    @Override
    protected void initContentViews() {
        setTitleText("更换手机号");
        accountInfo = AccountManager.getInstance(this).getCurrLoginedAccountInfo(this);
        countryView = (TextView) findViewById(R.id.change_phone_country);
        phoneEdit = (EditText) findViewById(R.id.change_phone_et);
        pinEdit = (EditText) findViewById(R.id.change_phone_pin_et);
        submitButton = (Button) findViewById(R.id.change_phone_subimt);
        getPinButton = (Button) findViewById(R.id.change_phone_get_pin);

        getPinButton.setOnClickListener(this);
        countryView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        registerSmsReceiver();
    }

    private void registerSmsReceiver() {
        smsReceiver = new SMSBroadcastReceiver();
        smsReceiver.setEditText(pinEdit);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        registerReceiver(smsReceiver, filter);
    }

    private void unregisterSmsReceiver() {
        // The null check skips unregistering when the receiver was never registered.
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterSmsReceiver();
        super.onDestroy();
    }

    /**
     * Sends the account's user id, or an empty id when no account is logged in, with the typed
     * phone and an empty code.
     */
    private void requestPinCode() {
        // 请求验证码
        bindMobile(accountInfo != null ? accountInfo.user_id : "", phoneEdit.getText().toString(),"");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_phone_country:
                Intent countryIntent = new Intent(this, CountryActivity.class);
                startActivityForResult(countryIntent, 10);
                break;
            case R.id.change_phone_get_pin:
                // Passing false checks only the phone field. The code is requested whether
                // permission is granted or denied.
                if (validateInputs(false)) {
                    PermissionUtils.permission("SMS").callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            requestPinCode();
                        }

                        @Override
                        public void onDenied() {
                            requestPinCode();
                        }
                    }).request();
                }
                break;
            case R.id.change_phone_subimt:
                // 请求提交
                ToastUtils.makeText("网络请求");
                break;
        }
    }

    /**
     * Concatenating with "" turns a null argument into the text "null" rather than dropping it.
     * Result 200201 starts the countdown. Result 202200 updates the cached account's phone, copies
     * user_id into master_user_id and sends message 1. Other codes do nothing here.
     */
    private void bindMobile(String uid, final String phoneNumber,String pinCode) {
        Map<String, String> params = new HashMap<>();
        params.put("controller", "user");
        params.put("user_id", uid + "");
        params.put("user_mobile",phoneNumber + "");
        params.put("verifycode", pinCode + "");
        HttpClient.getInstance().request(this, "mier_bindmobile", params, true, new HttpRequestStateListener(this) {

            @Override
            public void requestSuccess(String resultCode, String data) {
                // A null result code is compared as "", so it matches neither branch.
                if ("200201".equals(resultCode == null ? "" : resultCode)) {// 成功获取验证码
                    handler.sendEmptyMessage(0);
                } else if ("202200".equals(resultCode == null ? "" : resultCode)) {// 验证码输入正确，绑定成功
                    // 更新当前手机号
                    if (accountInfo != null) {
                        accountInfo.phone_number = phoneNumber;
                        accountInfo.master_user_id = accountInfo.user_id;
                    }
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    // 输入校验
    private boolean validateInputs(boolean isValidatePin) {
        if (phoneEdit.getText() == null || phoneEdit.getText().toString().length() == 0) {
            phoneEdit.requestFocus();
            phoneEdit.setError(Html.fromHtml("<font color=#ff0000>手机号不能为空！</font>"));
            return false;
        }
        if (isValidatePin && (pinEdit.getText() == null || pinEdit.getText().toString().length() == 0)) {
            pinEdit.requestFocus();
            pinEdit.setError(Html.fromHtml("<font color=#ff0000>验证码不能为空！</font>"));
            return false;
        }
        return true;
    }

    /**
     * Created on the activity's thread, so the delayed countdown messages update the button on
     * that same thread.
     */
    private Handler handler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Example: countdown starts at 60. The first message shows "60秒", schedules
                    // the next one 1000 ms later and drops to 59. After showing "1秒" it reaches 0,
                    // and the next message re-enables the button and resets the count to 60.
                    if (countdown > 0) {
                        getPinButton.setEnabled(false);
                        getPinButton.setTextColor(getResources().getColor(R.color.color_while));
                        getPinButton.setBackgroundResource(R.drawable.blue_button_background_enable);
                        getPinButton.setText(countdown + "秒");
                        handler.sendEmptyMessageDelayed(0, 1000);
                        countdown--;
                    } else {
                        getPinButton.setEnabled(true);
                        getPinButton.setText("获取验证码");
                        getPinButton.setTextColor(getResources().getColor(R.color.colorButtonNormal));
                        getPinButton.setBackgroundResource(R.drawable.whilte_button_background_normal);
                        countdown = maxCountdown;
                    }
                    break;
                case 1:
                    // Sets the result without finishing, so the caller receives it only when the
                    // screen is closed by other means.
                    setResult(RESULT_OK, new Intent().putExtra("intent_key_phone", phoneEdit.getText().toString()));
                    break;

            }

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on RESULT_OK with extras; the request code is not checked.
        if (data != null) {
            if (resultCode == RESULT_OK) {
                if (data.hasExtra("countryName")) {
                    countryName = data.getStringExtra("countryName");
                }
                if (data.hasExtra("countryName")) {
                    countryNumber = data.getStringExtra("countryNumber");
                }
                // The label is updated only once both the name and the number are known.
                if (countryName != null && countryNumber != null && countryView != null) {
                    countryView.setText(countryName + countryNumber);
                }
            }
        }
    }

}
