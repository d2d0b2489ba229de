/*
 * Lets a signed-in user change their password by giving the old one and a new one. setupViews
 * binds two password fields, each with its own show/hide icon, and caches the app's user info.
 * Tapping submit calls changePWD, which validates into oldPassword and newPassword, shows a
 * progress dialog and posts both as a "user_edit" request. The response always dismisses the
 * dialog first; a parse failure or a non-zero error shows a toast and keeps the screen, while
 * error 0 confirms and closes it.
 */
package com.teldero.view.user.info;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.customview.ClearEditText;
import com.lidroid.xutils.exception.HttpException;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.HttpBaseResponseData;
import com.teldero.bean.UserInfo;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;

/**
 * 更改密码的页面
 */
public class EditPwdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * ClearEditText fields; an empty value triggers setShakeAnimation rather than a toast.
     */
    private ClearEditText oldPwdEdit;
    private ClearEditText newPwdEdit;

    private Button submitButton;

    private ImageView showNewPwdView;
    private ImageView showOldPwdView;

    // 是否显示密码
    private boolean oldPwdVisible = false;
    private boolean newPwdVisible = false;

    /**
     * Set by validateInput and read by changePWD; they hold the trimmed text from the most recent
     * validation.
     */
    private String oldPassword;
    private String newPassword;
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_pwd);
        setupViews();
    }

    private void setupViews() {
        submitButton = (Button) findViewById(R.id.login_button);
        showNewPwdView = (ImageView) findViewById(R.id.show_pwd);
        showOldPwdView = (ImageView) findViewById(R.id.show_pwd_old);
        newPwdEdit = (ClearEditText) findViewById(R.id.login_pwd);
        oldPwdEdit = (ClearEditText) findViewById(R.id.login_pwd_old);

        submitButton.setOnClickListener(this);
        showOldPwdView.setOnClickListener(this);
        showNewPwdView.setOnClickListener(this);
        setTitleText("修改密码");
        userInfo = AppApplication.getApp().getUserInfo();
    }

    /**
     * Validation runs before the dialog is shown, so rejected input never opens it.
     */
    public void changePWD() {
        if (!validateInput()) {
            return;
        }
        DialogUtils.getInstance().showProgressDialog(EditPwdActivity.this);
        // A fresh client and parameter set are built on every submission.
        HttpClient2 httpClientTool = new HttpClient2();
        ApiRequestParams params = new ApiRequestParams();

        // The same action name the username screen posts to; here the body carries old_password
        // and new_password.
        params.addPublicParameter("User", "user_edit");
        // Both passwords come from validateInput, which must run first.
        params.addBodyParameter("old_password", oldPassword);
        params.addBodyParameter("new_password", newPassword);
        httpClientTool.post(params, new HttpResponseHandler() {

            @Override
            public void onError(HttpException error, String msg) {
                DialogUtils.getInstance().dismissProgressDialog();
                ToastUtils.makeText(getString(R.string.newsfragment_nonetwork));
            }

            @Override
            public void onSuccess(String response) {
                DialogUtils.getInstance().dismissProgressDialog();
                HttpBaseResponseData responseData = null;
                try {
                    responseData = JSONObject.parseObject(response, HttpBaseResponseData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A response that fails to parse lands here.
                if (responseData == null) {
                    // Unlike onError, which reports no network, an unreadable reply is reported as
                    // a server error.
                    ToastUtils.makeText("服务器错误");
                    return;
                }
                // A non-zero error shows the server's own message and keeps the screen open.
                if (responseData.error != 0) {
                    ToastUtils.makeText(responseData.msg);
                    return;
                }
                ToastUtils.makeText("密码修改成功!");
                // Success closes the screen without setting a result.
                onBackPressed();
            }
        });
    }

    /**
     * Checks the old password, then the new one, stopping at the first failure. Both are trimmed,
     * and the 6-character minimum applies only to the new password. Results land in the fields
     * that changePWD sends.
     */
    private boolean validateInput() {
        // For example, "  abc  " is stored as "abc", and a field of only spaces becomes empty and
        // shakes.
        oldPassword = oldPwdEdit.getText().toString().trim();
        if (TextUtils.isEmpty(oldPassword)) {
            oldPwdEdit.setShakeAnimation();
            return false;
        }
        newPassword = newPwdEdit.getText().toString().trim();
        if (TextUtils.isEmpty(newPassword)) {
            newPwdEdit.setShakeAnimation();
            return false;
        }
        // A new password "12345" (5 characters) is rejected, and "123456" passes; " 12345 " trims
        // to 5 characters and is rejected too.
        if (newPassword.length() < 6) {
            ToastUtils.makeText("密码不能少于6位!");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Validation runs inside changePWD, so this button needs no check of its own.
            case R.id.login_button:
                changePWD();
                break;
            // Each toggle flips only its own field; old and new visibility are tracked separately.
            case R.id.show_pwd_old:
                // 控制显示旧密码
                if (!oldPwdVisible) {
                    oldPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    showOldPwdView.setImageResource(R.drawable.ic_pwd_show);
                    oldPwdVisible = true;
                } else {
                    oldPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    showOldPwdView.setImageResource(R.drawable.ic_pwd_diss);
                    oldPwdVisible = false;
                }
                break;
            case R.id.show_pwd:
                // 控制显示新密码
                if (!newPwdVisible) {
                    newPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    showNewPwdView.setImageResource(R.drawable.ic_pwd_show);
                    newPwdVisible = true;
                } else {
                    newPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    showNewPwdView.setImageResource(R.drawable.ic_pwd_diss);
                    newPwdVisible = false;
                }
                break;
        }
    }
}
