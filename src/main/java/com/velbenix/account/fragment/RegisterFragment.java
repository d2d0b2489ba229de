/*
 * Runs the sign-up tab: the user enters a phone number, a password twice and a pin, and two
 * buttons send them through requestRegister and HttpClient. The pin button checks only the phone;
 * the submit button checks every field first. A successful reply with code 200201 starts
 * countdownHandler, which disables the pin button for 60 seconds. Any other successful reply is
 * read as account data, cached, made current and reported to the SDK listener, and then the host
 * activity is closed. A country picker activity returns a name and number that are shown in
 * countryView.
 */
package com.velbenix.account.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.conntrylistview.CountryActivity;
import com.customview.ClearEditText;
import com.google.gson.Gson;
import com.velbenix.account.AccountManager;
import com.velbenix.account.AccountSdk;
import com.velbenix.account.R;
import com.velbenix.account.activity.LoginAndRegisterActivity;
import com.velbenix.account.activity.ScreenManager;
import com.velbenix.account.entity.AccountInformation;
import com.velbenix.account.http.HttpClient;
import com.velbenix.account.http.HttpRequestStateListener;
import com.velbenix.account.utils.KeyBoardUtils;
import com.velbenix.account.utils.UserConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The system cannot call the single-argument constructor when it recreates a fragment, so the
 * title is also stored in the arguments under "tabTitle" and onCreate restores it from there.
 */
@SuppressLint("ValidFragment")
public class RegisterFragment extends BaseFragment implements View.OnClickListener {

    private ClearEditText phoneInput;
    private ClearEditText passwordInput;
    private ImageView passwordToggle;
    private ClearEditText confirmPasswordInput;
    private ImageView confirmPasswordToggle;
    private ClearEditText pinInput;//验证码
    private Button getPinButton;//获取验证码
    private Button submitButton;
    private TextView exitAccountView;
    /**
     * False until the user taps passwordToggle, and each tap flips it, so the first tap reveals
     * the text and the second hides it. confirmPasswordShown works the same way for the second
     * field.
     */
    private boolean passwordShown;
    private boolean confirmPasswordShown;

    /**
     * Static, so every instance shares the pager last passed to newInstance. onClick uses it to
     * switch tabs, and the countdown reads its context for button colours, so newInstance must run
     * before a countdown starts.
     */
    private static ViewPager viewPager;
    private TextView countryView;
    /**
     * Set from the country picker result; the label is rewritten only once both are non-null, and
     * both keep their values across later picks.
     */
    String countryName;
    String countryNumber;
    public RegisterFragment() {
        super();
        this.title = "注册";
    }

    public RegisterFragment(String title) {
        super();
        this.title = title;
    }

    public static RegisterFragment newInstance(String title, ViewPager pager) {
        RegisterFragment fragment = new RegisterFragment(title);
        Bundle args = new Bundle();
        args.putString("tabTitle", title);
        fragment.setArguments(args);
        viewPager = pager;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString("tabTitle");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Every clickable view registers this fragment as its listener, and onClick tells them
        // apart by comparing view references.
        View view = inflater.inflate(R.layout.fragment_register, container, false);
        phoneInput = (ClearEditText) view.findViewById(R.id.reg_phone_name);
        passwordInput = (ClearEditText) view.findViewById(R.id.reg_pwd);
        confirmPasswordInput = (ClearEditText) view.findViewById(R.id.reg_pwd_re);
        pinInput = (ClearEditText) view.findViewById(R.id.reg_pin);

        passwordToggle = (ImageView) view.findViewById(R.id.reg_pwd_show);
        passwordToggle.setOnClickListener(this);
        confirmPasswordToggle = (ImageView) view.findViewById(R.id.reg_pwd_re_show);
        confirmPasswordToggle.setOnClickListener(this);

        getPinButton = (Button) view.findViewById(R.id.reg_get_pin);
        getPinButton.setOnClickListener(this);

        submitButton = (Button) view.findViewById(R.id.reg_submit);
        submitButton.setOnClickListener(this);

        countryView = (TextView)view.findViewById(R.id.regist_country);
        countryView.setOnClickListener(this);

        exitAccountView = (TextView) view.findViewById(R.id.regist_exit_account);
        exitAccountView.setOnClickListener(this);


        return view;
    }

    /**
     * Null arguments become empty strings, so the pin-button call with a null password and code
     * still sends all three keys. HttpClient adds the device, app and user fields, and true makes
     * it show the progress dialog and failure toasts.
     */
    private void requestRegister(String phone, final String password, String verifycode) {
        Map<String, String> parameterMap = new HashMap<String, String>();
        parameterMap.put("controller", "register");
        parameterMap.put("reg_phone_number", phone == null ? "" : phone);
        parameterMap.put("reg_login_pwd", password == null ? "" : password);
        parameterMap.put("verifycode", verifycode == null ? "" : verifycode);
        // 传递设备推送编号
        if (!TextUtils.isEmpty(UserConfig.clientId)) {
            parameterMap.put("client_id", UserConfig.clientId);
            parameterMap.put("push_tags", UserConfig.pushTags);
        }

        HttpClient.getInstance().request(getActivity(), "mier_register", parameterMap, true, new HttpRequestStateListener(getActivity()) {
            @Override
            public void requestSuccess(String code, String data) {
                // This runs on OkHttp's callback thread, so sending a message to countdownHandler
                // moves the button updates onto the handler's looper.
                if ("200201".equals(code == null ? "" : code)) {
                    countdownHandler.sendEmptyMessage(0);
                } else {
                    Gson gson = new Gson();
                    // data is the JSON text of the reply's "data" member. The reply has no
                    // password, so the typed password is stored with the account.
                    AccountInformation accountInformation = gson.fromJson(data, AccountInformation.class);    //获取到当前登录的用户信息
                    accountInformation.login_pwd = (password == null ? "" : password);
                    accountInformation.last_login_time = System.currentTimeMillis();
                    // 缓存登录信息到本地
                    AccountManager.getInstance(getActivity()).cacheAccountInfo(accountInformation);

                    AccountManager.getInstance(getActivity()).setCurrLoginedAccount(accountInformation);
                    // Every activity except LoginAndRegisterActivity is closed before the SDK
                    // listener hears of the login, and the host activity is finished last; the
                    // null check covers a fragment that is already detached.
                    ScreenManager.getInstance().popAllActivityExcept(LoginAndRegisterActivity.class);
                    Activity activity = getActivity();
                    AccountSdk.getInstance(activity).getVelbenixAccountLoginListener().onLoginSuccess(accountInformation);
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }
        });
    }

    /**
     * 校验必填信息是否符合要求
     */
    private boolean validateInput(boolean checkPwd) {

        // With checkPwd false only the phone is required. With true, the password must be
        // non-empty, the confirmation must equal it and the pin must be non-empty. The first field
        // that fails gets focus and a shake, and the method returns false. For example, password
        // "abc" with confirmation "abd" stops at the confirmation field, and an empty confirmation
        // also fails because the password is already known to be non-empty.
        if (null == phoneInput.getText() || 0 == phoneInput.getText().toString().length()) {
            phoneInput.requestFocus();
            phoneInput.setShakeAnimation();
            return false;
        }
        if (checkPwd) {
            if (null == passwordInput.getText() || 0 == passwordInput.getText().toString().length()) {
                passwordInput.requestFocus();
                passwordInput.setShakeAnimation();
                return false;
            }
            if (null == confirmPasswordInput.getText() || !passwordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
                confirmPasswordInput.requestFocus();
                confirmPasswordInput.setShakeAnimation();
                return false;
            }
            if (null == pinInput.getText() || 0 == pinInput.getText().toString().length()) {
                pinInput.requestFocus();
                pinInput.setShakeAnimation();
                return false;
            }
        }
        return true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every click, including the toggles, before the view is
        // matched.
        KeyBoardUtils.dissmisSoftwareKeyBoard(getActivity());
        if (v == passwordToggle) {
            if (!passwordShown) {
                // The shown state uses the visible-password variation, the hidden state restores
                // text with the password variation, and the icon is swapped to match.
                passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                passwordToggle.setImageResource(R.drawable.ic_pwd_show);
                passwordShown = true;
            } else {
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordToggle.setImageResource(R.drawable.ic_pwd_diss);
                passwordShown = false;
            }
            return;
        }
        if (v == confirmPasswordToggle) {
            if (!confirmPasswordShown) {
                confirmPasswordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                confirmPasswordToggle.setImageResource(R.drawable.ic_pwd_show);
                confirmPasswordShown = true;
            } else {
                confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                confirmPasswordToggle.setImageResource(R.drawable.ic_pwd_diss);
                confirmPasswordShown = false;
            }
            return;
        }
        if (v == getPinButton) {
            if (validateInput(false)) {
                requestRegister(phoneInput.getText().toString(), null, null);
            }
            return;
        }
        if (v == submitButton) {
            if (validateInput(true)) {
                requestRegister(phoneInput.getText().toString(), passwordInput.getText().toString(), pinInput.getText().toString());
            }
            return;
        }
        // This branch has no return, so control continues to the country check below, which does
        // not match this view.
        if (v == exitAccountView) {
            if (viewPager != null) {
                viewPager.setCurrentItem(0, true);
            }
        }

        if(v == countryView){
            Intent intent = new Intent(getContext(),CountryActivity.class);
            // The result arrives in onActivityResult, and the slide animation is applied to the
            // host activity.
            startActivityForResult(intent,10);
            getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result with data is used, and the request code is not checked. The label
        // shows the name directly followed by the number, with no separator.
        if(data != null && resultCode == Activity.RESULT_OK){
            if(data.hasExtra("countryName")){
                countryName = data.getStringExtra("countryName");
            }

            if(data.hasExtra("countryName")){
                countryNumber = data.getStringExtra("countryNumber");
            }

            if(countryName != null && countryNumber != null){
                if(countryView != null){
                    countryView.setText(countryName + countryNumber);
                }
            }
        }
    }

    /**
     * 验证码按钮倒计时
     */
    private final int countdownTotal = 60;
    /**
     * Reset to countdownTotal when a countdown ends, so each new countdown starts again at 60.
     */
    private int countdownRemaining = countdownTotal;
    /**
     * While seconds remain, each message disables the pin button, shows the remaining seconds,
     * schedules the next message one second later and decrements the counter. Starting at 60, the
     * button shows 60 down to 1 over about a minute. The message that finds 0 re-enables the
     * button, sets the retry label and resets the counter.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (countdownRemaining > 0) {
                getPinButton.setEnabled(false);
                getPinButton.setTextColor(viewPager.getContext().getResources().getColor(R.color.color_while));
                getPinButton.setBackgroundResource(R.drawable.blue_button_background_enable);
                getPinButton.setText(countdownRemaining + "秒");
                countdownHandler.sendEmptyMessageDelayed(0, 1000);
                countdownRemaining--;
            } else {
                getPinButton.setEnabled(true);
                getPinButton.setTextColor(viewPager.getContext().getResources().getColor(R.color.colorButtonNormal));
                getPinButton.setBackgroundResource(R.drawable.whilte_button_background_normal);
                getPinButton.setText("重新获取");
                countdownRemaining = countdownTotal;
            }
        }
    };
}
