/*
 * Login screen that offers account/password login and three third-party logins. Every path ends in
 * requestLogin, which posts to "mier_login" with a numeric login_type: 0 for password, and 1, 2 or
 * 4 for the grid items. On success it caches the account and marks it current, notifies the SDK
 * login listener, and clears other screens. It then finishes, or first starts a bind-phone flow
 * when the account has no phone_number; that flow can yield a token that bindPhoneByToken sends to
 * "bindMobile". The typed name and password are read from and written back to the "AccountLibrary"
 * preferences under "accountInput". The login button is enabled only while both fields are
 * non-empty and the agreement box is checked.
 */
package com.velbenix.account.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.JsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.customview.ClearEditText;
import com.google.gson.Gson;
import com.velbenix.account.AccountManager;
import com.velbenix.account.AccountSdk;
import com.velbenix.account.R;
import com.velbenix.account.activity.CommWebActivity;
import com.velbenix.account.activity.LoginAndRegisterActivity;
import com.velbenix.account.activity.RegistActivity;
import com.velbenix.account.activity.ResetPasswordActivity;
import com.velbenix.account.activity.ScreenManager;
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
import com.velbenix.account.utils.KeyBoardUtils;
import com.velbenix.account.utils.SharedPreferencesUtils;
import com.velbenix.account.utils.SyUtils;
import com.velbenix.account.utils.UserConfig;
import com.sina.weibo.sdk.openapi.models.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class LoginFragment extends BaseFragment
{
    
    /**
     * Puts the title in the arguments so onCreate can restore it after the framework rebuilds the
     * fragment with the no-arg constructor; the ViewPager goes into a static field shared by every
     * instance, so each call overwrites it.
     */
    public static LoginFragment newInstance(String tabTitle, ViewPager vp)
    {
        LoginFragment myFra = new LoginFragment(tabTitle);
        Bundle bundle = new Bundle();
        bundle.putString("tabTitle", tabTitle);
        myFra.setArguments(bundle);
        LoginFragment.viewPager = vp;
        return myFra;
    }
    
    private static ViewPager viewPager;
    
    private Activity activity;
    
    private SharedPreferencesUtils prefs;
    
    private GridView escrowGridView;
    
    private List<ItemEscrowIconData> escrowItems;
    
    /**
     * Login path last chosen: 0 for the password button, or the clicked grid item's loginType (1,
     * 2 or 4); it is sent as login_type.
     */
    private int loginType = 0;
    
    private EscrowAccountAdapter escrowAdapter;
    
    private ClearEditText accountNameInput;
    
    private ClearEditText passwordInput;

    /**
     * Starts false to match the masked input; the eye button flips it on each tap.
     */
    private boolean pwdVisible = false;
    
    private TextView registView;

    private ImageView showPwdView;

    private TextView forgetAccountView;

    private TextView protocolView;

    /**
     * Last saved name/password pair: loaded from preferences in onCreateView and replaced after
     * every successful login.
     */
    private AccountInput accountInput;

    private CheckBox agreeCheckBox;

    private Button loginButton;

    private TextView privacyView;
    
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The cast requires the host context to be an Activity, or it throws ClassCastException;
        // the activity is then used for preferences, helpers and finish().
        this.activity = (Activity)context;
    }
    
    /**
     * Used when the framework recreates the fragment; onCreate then replaces this default title
     * with the one stored in the arguments.
     */
    public LoginFragment()
    {
        this.title = "登录";
    }
    
    public LoginFragment(String title)
    {
        this.title = title;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Arguments take priority over the constructor title; if they lack "tabTitle", getString
        // gives null and getTabTitle reports "Null".
        if (getArguments() != null)
        {
            this.title = getArguments().getString("tabTitle");
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View rootView = inflater.inflate(R.layout.fragment_login, container, false);
        // Same preferences file that requestLogin writes "accountInput" and "rememberAccount" to,
        // so reads and writes share one store.
        prefs = SharedPreferencesUtils.getInstance(activity, "AccountLibrary");

        accountNameInput = (ClearEditText) rootView.findViewById(R.id.login_name);
        passwordInput = (ClearEditText) rootView.findViewById(R.id.login_pwd);
        forgetAccountView = (TextView) rootView.findViewById(R.id.forget_account);
        loginButton = (Button) rootView.findViewById(R.id.login_button);
        agreeCheckBox = (CheckBox) rootView.findViewById(R.id.cbAgree);
        showPwdView = (ImageView) rootView.findViewById(R.id.show_pwd);
        registView = rootView.findViewById(R.id.new_user_regist);
        protocolView = rootView.findViewById(R.id.tvUserProtocol);
        privacyView = rootView.findViewById(R.id.tvPrivacyProtocol);

        //获取缓存中保存的用户账号信息
        accountInput = (AccountInput) SharedPreferencesUtils.getInstance(activity, "AccountLibrary").getObject("accountInput");
        // Null when nothing was saved yet, as on the first launch; the fields stay empty and the
        // button starts disabled.
        if (accountInput != null)
        {
            accountNameInput.setText(accountInput.loginName);
            passwordInput.setText(accountInput.loginPwd);
        }
        //登录按钮
        loginButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                KeyBoardUtils.dissmisSoftwareKeyBoard(activity);
                // Password login sends empty user id, avatar and nickname; the agreement check is
                // enforced only through the button's enabled state.
                loginType = 0;
                requestLogin(loginType, "", accountNameInput.getText().toString(), passwordInput.getText().toString(), "", "");
            }
        });
        //忘记密码按钮
        forgetAccountView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                startActivity(new Intent(activity, ResetPasswordActivity.class));
                activity.overridePendingTransition(R.anim.base_slide_right_in,R.anim.base_slide_remain);
            }
        });
        //注册按钮
        registView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                //进入注册页面
                startActivity(getContext(), new Intent(getContext(), RegistActivity.class));
            }
        });
        //隐藏显示密码按钮
        showPwdView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The first tap shows plain text; the second restores masked input by combining
                // the text class with the password variation.
                if (!pwdVisible)
                {
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    showPwdView.setImageResource(R.drawable.ic_pwd_show);
                    pwdVisible = true;
                }
                else
                {
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    showPwdView.setImageResource(R.drawable.ic_pwd_diss);
                    pwdVisible = false;
                }
            }
        });
        protocolView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The agreement URL is read from preferences stored elsewhere under this key and
                // passed to CommWebActivity as the "url" extra.
                String url = prefs.getString(UserConfig.userAgreementUrlKey);
                Intent intent = new Intent(getActivity(), CommWebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        privacyView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String url = prefs.getString(UserConfig.privateAgreementUrlKey);
                Intent intent = new Intent(getActivity(), CommWebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        //第三方登录
        escrowGridView = (GridView)rootView.findViewById(R.id.escrow_gridView);
        // The first constructor argument is the login type matched in the click listener: 1 for
        // QQLoginHelper, 4 for WXLoginManager, 2 for WeiboLoginHelper. The grid order (1, 4, 2)
        // differs from the numbers, so dispatch uses item.loginType, not the position.
        escrowItems = new ArrayList<ItemEscrowIconData>();
        ItemEscrowIconData qqLoginIcon = new ItemEscrowIconData(1, R.drawable.button_login_qq, "", "QQ");
        ItemEscrowIconData wxLoginIcon = new ItemEscrowIconData(4, R.drawable.button_login_weixin, "", "微信");
        ItemEscrowIconData weiboLoginIcon = new ItemEscrowIconData(2, R.drawable.button_login_weibo, "", "微博");
        escrowItems.add(qqLoginIcon);
        escrowItems.add(wxLoginIcon);
        escrowItems.add(weiboLoginIcon);
        escrowAdapter = new EscrowAccountAdapter(activity, escrowItems);
        escrowGridView.setAdapter(escrowAdapter);
        //GridView点击事件，通过列表项来判断登录的类型
        escrowGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
            {
                // Third-party logins bypass the disabled login button, so the agreement is checked
                // here on every click.
                if (!agreeCheckBox.isChecked())
                {
                    ToastUtils.showLong("请勾选同意后再进行登录");
                    return;
                }
                if (escrowItems.get(position).loginType == 4)
                {
                    //微信登录事件
                    WXLoginManager.getInstance(activity).login(new WXLoginManager.WXLoginCallback()
                    {
                        @Override
                        public void success(WXUserInfo info)
                        {
                            loginType = 4;
                            // The openid is sent as login_name with an empty password; the empty
                            // failure callback shows the user nothing.
                            requestLogin(loginType, "", info.openid, "", info.headimgurl, info.nickname);
                        }
                        @Override
                        public void faild(String errorInfo)
                        {
                        }
                    });
                }
                else if (escrowItems.get(position).loginType == 1)
                {
                    //QQ登录事件
                    QQLoginHelper.getInstance(activity).login(new QQLoginHelper.QQLoginCallback()
                    {
                        @Override
                        public void success(String errorInfo, QQUserInfo userinfo)
                        {
                            loginType = 1;
                            // The openid comes from the helper's Tencent instance rather than the
                            // profile; figureurl_qq_1 is sent as the avatar.
                            requestLogin(loginType, "", QQLoginHelper.getInstance(activity).getTencent().getOpenId(),
                                    "", userinfo.figureurl_qq_1, userinfo.nickname);
                        }
                    });
                }
                else if (escrowItems.get(position).loginType == 2)
                {
                    //微博登录监听事件
                    WeiboLoginHelper.getInstance(activity).login(new WeiboLoginHelper.WeiboLoginCallback()
                    {
                        @Override
                        public void success(String errorInfo, User userInfo)
                        {
                            LogUtils.i("debug", "登录成功监听----success--" + errorInfo);
                            loginType = 2;
                            // The first callback string is logged and sent as login_name, whatever
                            // its parameter name says; avatar_hd and name become the avatar and
                            // nickname.
                            requestLogin(loginType, "", errorInfo, "", userInfo.avatar_hd, userInfo.name);
                        }
                    });
                }
            }
        });
        //适配按钮点击状态
        if (TextUtils.isEmpty(accountNameInput.getText()) || TextUtils.isEmpty(passwordInput.getText())
            || !agreeCheckBox.isChecked())
        {
            //按钮变灰
            loginButton.setEnabled(false);
        }
        else
        {
            loginButton.setEnabled(true);
        }
        //账号输入框监听按钮状态
        accountNameInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                
            }
            
            // Only afterTextChanged acts; it re-checks both fields and the box after every edit to
            // the name.
            @Override
            public void afterTextChanged(Editable s)
            {
                //适配按钮点击状态
                if (TextUtils.isEmpty(accountNameInput.getText()) || TextUtils.isEmpty(passwordInput.getText())
                    || !agreeCheckBox.isChecked())
                {
                    //按钮变灰
                    loginButton.setEnabled(false);
                }
                else
                {
                    loginButton.setEnabled(true);
                }
            }
        });
        //密码输入框监听按钮状态
        passwordInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                
            }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                
            }
            
            // Same check as the name listener, run after every edit to the password.
            @Override
            public void afterTextChanged(Editable s)
            {
                //适配按钮点击状态
                if (TextUtils.isEmpty(accountNameInput.getText()) || TextUtils.isEmpty(passwordInput.getText())
                    || !agreeCheckBox.isChecked())
                {
                    //按钮变灰
                    loginButton.setEnabled(false);
                }
                else
                {
                    loginButton.setEnabled(true);
                }
            }
        });
        //自定义checkbox点击状态
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                //适配按钮点击状态
                if (TextUtils.isEmpty(accountNameInput.getText()) || TextUtils.isEmpty(passwordInput.getText())
                    || !agreeCheckBox.isChecked())
                {
                    //按钮变灰
                    loginButton.setEnabled(false);
                }
                else
                {
                    loginButton.setEnabled(true);
                }
            }
        });
        return rootView;
    }

    private void startActivity(Context context, Intent intent)
    {
        // An Activity context starts the screen with the slide-in animation; any other context
        // starts it plainly.
        if (context instanceof Activity)
        {
            Activity activity = (Activity) context;
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        }
        else
        {
            context.startActivity(intent);
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }


    /**
     * Each value is joined with "", so a null argument is sent as the text "null". For example, a
     * profile with no nickname sends th_account_nickname=null.
     */
    private void requestLogin(final int loginType, final String userId, final String loginName, final String loginPws,
        final String avatarUrl, final String nickName)
    {
        Map<String, String> params = new HashMap<>();
        params.put("controller", "login");
        params.put("login_type", loginType + "");
        params.put("user_id", userId + "");
        params.put("login_name", loginName + "");
        params.put("login_pwd", loginPws + "");
        params.put("th_avatar_url", avatarUrl + "");
        params.put("th_account_nickname", nickName + "");
        // Push client id and tags are added only when a client id has been set.
        if (!TextUtils.isEmpty(UserConfig.clientId))
        {
            params.put("client_id", UserConfig.clientId);
            params.put("push_tags", UserConfig.pushTags);
        }
        HttpClient.getInstance().request(activity, "mier_login", params, true,
            new HttpRequestStateListener(activity)
            {
                @Override
                public void requestSuccess(String code, String json)
                {
                    AccountInformation accountInformation = new Gson().fromJson(json, AccountInformation.class);
                    // Keeps the password as sent (empty for third-party logins) and stamps the
                    // login time in milliseconds.
                    accountInformation.login_pwd = loginPws;
                    accountInformation.last_login_time = System.currentTimeMillis();
                    SharedPreferencesUtils.getInstance(activity, "AccountLibrary").putBoolean("rememberAccount", true);
                    // Saves the current text of the input fields, not the loginName argument;
                    // after a third-party login, what is remembered is whatever those fields hold,
                    // not the openid.
                    accountInput = new AccountInput(accountNameInput.getText().toString(), passwordInput.getText().toString());
                    SharedPreferencesUtils.getInstance(activity, "AccountLibrary").putObject("accountInput", accountInput);
                    // The account is cached and made current before the SDK listener is told about
                    // it.
                    AccountManager.getInstance(activity).cacheAccountInfo(accountInformation);
                    AccountManager.getInstance(activity).setCurrLoginedAccount(accountInformation);
                    AccountSdk.getInstance(getActivity()).getVelbenixAccountLoginListener()
                            .onLoginSuccess(accountInformation);

                    // Closes every tracked screen except LoginAndRegisterActivity; that one is
                    // finished below, either at once or from the bind-phone callbacks.
                    ScreenManager.getInstance().popAllActivityExcept(LoginAndRegisterActivity.class);

                    // With no phone number, finishing is left to showBindPhone's callbacks;
                    // otherwise the activity finishes now.
                    if (StringUtils.isEmpty(accountInformation.phone_number)) {
                        showBindPhone();
                    } else {
                        activity.finish();
                    }
                }

                @Override
                public void requestFailure(Context context, String error)
                {
                    // Failure is handled entirely by the base listener; the fields, preferences
                    // and cached account are left untouched.
                    super.requestFailure(context, error);
                }
            });
    }

    /**
     * 登录后未绑定手机号时，弹出绑定手机号
     * */
    private void showBindPhone() {
        // Both callbacks finish the activity on every branch. In the first, a code other than 1000
        // falls back to the ordinary bind-phone page. In the second, 1000 reads a token, 1011 does
        // nothing extra, and any other code opens the fallback page.
        SyUtils.showBindPhone(new OpenLoginAuthListener() {
            @Override
            public void getOpenLoginAuthStatus(int code, String result) {
                // 授权页未能拉起时，跳转到普通绑定手机号页面
                if (code != 1000) {
                    AccountSdk.getInstance(Utils.getApp()).jumpBindPhone(activity);
                }
                activity.finish();
            }
        }, new OneKeyLoginListener() {
            @Override
            public void getOneKeyLoginStatus(int code, String result) {
                if (code == 1000) {
                    // An empty or missing token binds nothing and opens no fallback page, though
                    // the activity still finishes.
                    String token = JsonUtils.getString(result, "token");
                    if (!StringUtils.isEmpty(token)) {
                        LogUtils.e("token received");
                        bindPhoneByToken(token);
                    }
                } else if (code != 1011) {
                    AccountSdk.getInstance(Utils.getApp()).jumpBindPhone(activity);
                }
                activity.finish();
            }
        });
    }

    /**
     * 绑定手机号
     * */
    private void bindPhoneByToken(String token) {
        // The token is sent with controller "Flash" to the "bindMobile" endpoint.
        Map<String, String> params = new HashMap<>();
        params.put("controller", "Flash");
        params.put("token", token);
        HttpClient.getInstance().request(getContext(),
                "bindMobile",
                params,
                true,
                new HttpRequestStateListener(getContext()) {
                    @Override
                    public void requestSuccess(String code, String json) {
                        LogUtils.e("bindCode->" + code);
                        LogUtils.e("bindJson->" + json);
                        String mobile = JsonUtils.getString(json, "mobile");
                        // When a mobile comes back, it is written onto the current account and
                        // stored again; an empty one leaves the account unchanged. The auth page
                        // is closed on both success and failure.
                        if (!StringUtils.isEmpty(mobile)) {
                            AccountInformation account = AccountManager.getInstance(Utils.getApp()).getCurrLoginedAccountInfo(Utils.getApp());
                            account.phone_number = mobile;
                            AccountManager.getInstance(Utils.getApp()).setCurrLoginedAccount(account);
                        }
                        SyUtils.finishAuth();
                    }

                    @Override
                    public void requestFailure(Context context, String error) {
                        super.requestFailure(context, error);
                        LogUtils.e("bindError->" + error);
                        SyUtils.finishAuth();
                    }
                });
    }

    /**
     * Serializable so the preferences helper's putObject and getObject can store and restore it;
     * it holds the name and password exactly as typed.
     */
    public static class AccountInput implements Serializable
    {
        public String loginName;

        public String loginPwd;

        public AccountInput(String loginName, String loginPwd)
        {
            this.loginName = loginName;
            this.loginPwd = loginPwd;
        }
    }
}
