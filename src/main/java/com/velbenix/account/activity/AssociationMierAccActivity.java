/*
 * Screen that links a second account, entered by name and password, to the account currently
 * logged in. Submitting first checks that both fields have text, then passes the credentials to
 * AccountManager with login type "0". On success, after 200 ms on the main thread, the linked
 * account is stored as the current login, and expanded account info is fetched. If that fetch
 * reports no login, a refresh flag is set and activities are popped through ScreenManager. An eye
 * icon toggles the password between hidden and plain text.
 */
package com.velbenix.account.activity;

import android.content.Context;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.customview.ClearEditText;
import com.velbenix.account.R;
import com.velbenix.account.AccountManager;
import com.velbenix.account.AccountSdk;
import com.velbenix.account.entity.AccountInformation;

/**
 * 关联账户Activity
 */
public class AssociationMierAccActivity extends BaseActivity{
    private ClearEditText nameEdit,pwdEdit;
    private ImageView showPwdIcon;
    private Button submitButton;
    /**
     * Tracks whether the password shows as plain text; each tap on the icon flips it together with
     * the input type and icon.
     */
    private boolean pwdVisible = false;
    //登录方式 0=账号密码
    private int loginType = 0;
    @Override
    protected void initView(View contentView) {
        setMiddleTitle("关联示例账户");
        setContentLayout(R.layout.activity_association_mier_acc);
        nameEdit = (ClearEditText)findViewById(R.id.ass_name);
        pwdEdit  = (ClearEditText)findViewById(R.id.ass_pwd);
        showPwdIcon = (ImageView)findViewById(R.id.ass_show_pwd);
        submitButton = (Button)findViewById(R.id.ass_button);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits only when both fields have text, resetting loginType to 0, account and
                // password, before each attempt.
                if(validateInput()){
                    loginType = 0;
                    associationAccount(nameEdit.getText().toString(),pwdEdit.getText().toString());
                }
            }
        });
        showPwdIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!pwdVisible){
                    pwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    showPwdIcon.setImageResource(R.drawable.ic_pwd_show);
                    pwdVisible = true;
                }else{
                    pwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD| InputType.TYPE_CLASS_TEXT);
                    showPwdIcon.setImageResource(R.drawable.ic_pwd_diss);
                    pwdVisible = false;
                }
            }
        });
    }

    /**
     * 验证用户输入
     * @return
     */
    private boolean validateInput() {
        // Checks the name before the password and stops at the first empty one. An empty name gets
        // focus and a shake; an empty password gets focus and has its animation cleared.
        if (nameEdit.getText() == null
                || nameEdit.getText().toString().length() == 0) {
            nameEdit.requestFocus();
            nameEdit.setShakeAnimation();
            return false;
        }else if (pwdEdit.getText() == null
                || pwdEdit.getText().toString().length() == 0) {
            pwdEdit.requestFocus();
            pwdEdit.clearAnimation();
            return false;
        }
        return  true;
    }

    /**
     * 执行关联账户的逻辑
     * @param nameStr
     * @param pwdStr
     */
    public void associationAccount(String nameStr,String pwdStr){
        AccountInformation info = new AccountInformation();
        info.login_name = nameStr;
        info.login_pwd = pwdStr;
        loginType = 0;
        // The login type is sent as a string, "0" for account and password.
        info.login_type = loginType + "";
        AccountManager accManager = AccountManager.getInstance(AssociationMierAccActivity.this);
        // The new credentials are linked to whichever account AccountManager reports as logged in
        // now. faild is empty, so on failure the screen stays as it is.
        accManager.associationAccount(accManager.getCurrLoginedAccountInfo(AssociationMierAccActivity.this), info, new AccountManager.AccountCallback() {
            @Override
            public void success(final AccountInformation account) {
                // A handler on the main looper makes the update and refresh run on the UI thread,
                // 200 ms after success, whatever thread delivered the callback.
                Handler handler = new Handler(getMainLooper()) {
                };
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 更新账户存储数据
                        AccountManager.getInstance(AssociationMierAccActivity.this).updataCurrLoginAccount(account);
                        refreshExAccountAndExit(AssociationMierAccActivity.this);
                    }
                }, 200L);
            }

            @Override
            public void faild(String reason) {

            }
        });
    }

    private void refreshExAccountAndExit(final Context context) {
        // Only a not-logged-in result acts here. A successful login and faild both leave the
        // screen and stored state as they are.
        AccountSdk.getInstance(this).getExpandAccountInformation(context, new AccountManager.ExpandInfoCallback() {
            @Override
            public void success(boolean isLoginSuccess, String reason) {
                if (!isLoginSuccess) {
                    AccountSdk.setNeedRefresExAccount(true);
                    ScreenManager.getInstance().popAllActivityExcept(this.getClass());
                }
            }

            @Override
            public void faild(String reason) {
            }
        },true);
    }
}
