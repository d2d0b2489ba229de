/*
 * Lets a signed-in user set a username and password for the account. onCreate inflates the layout
 * and setupViews binds the views, shows the highlighted reminder and sets the title, then splices
 * an action word chosen by the "type" extra into it. Tapping the button runs validateInput, which
 * stores the trimmed values in newUsername and newPassword, and only on success submitNewAccount
 * posts them. When the server answers with error 0, the app-wide user info gets the new name and
 * username status "1", RESULT_OK is set and the screen closes. The eye icon switches the password
 * field between hidden and visible, with pwdVisible holding the current state.
 */
package com.teldero.view.user.info;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.customview.ClearEditText;
import com.lidroid.xutils.exception.HttpException;
import com.velbenix.account.utils.DialogUtils;
import com.teldero.app.AppApplication;
import com.teldero.app.R;
import com.teldero.base.BaseActivity;
import com.teldero.bean.HttpBaseResponseData;
import com.teldero.callback.HttpResponseHandler;
import com.teldero.utils.ToastUtils;
import com.teldero.utils.http.ApiRequestParams;
import com.teldero.utils.http.HttpClient2;

/**
 * 设置用户账号密码的页面
 */
public class EditAccountPwdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both are ClearEditText views, so an empty value makes the field shake instead of showing a
     * toast.
     */
    private ClearEditText accountEdit;
    private ClearEditText pwdEdit;

    private TextView rememberText;
    private TextView titleText;

    private Button loginButton;
    private ImageView showPwdView;
    // 是否显示密码
    private boolean pwdVisible = false;

    /**
     * Written by validateInput and read by submitNewAccount; onSuccess reads newUsername again
     * when the response arrives, so it stores whatever the field held at the last validation.
     */
    private String newUsername;
    private String newPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_acc_pwd);
        setupViews();
    }


    private void setupViews() {
        loginButton = (Button) findViewById(R.id.login_button);
        rememberText = (TextView) findViewById(R.id.text_jizhu);
        showPwdView = (ImageView) findViewById(R.id.show_pwd);
        pwdEdit = (ClearEditText) findViewById(R.id.login_pwd);
        accountEdit = (ClearEditText) findViewById(R.id.login_name);
        titleText = (TextView) findViewById(R.id.title_text);

        loginButton.setOnClickListener(this);
        showPwdView.setOnClickListener(this);
        rememberText.setText(Html.fromHtml("<font color=\"#ff4A00\">请牢记您的用户名和密码，</font>用户名可以用来登录星河资讯客户端。"));
        setTitleText("设置密码");
        // Must follow the findViewById calls, since it edits titleText.
        setTitleForType();
    }

    /**
     * A missing "type" extra defaults to 2 (评论). Unknown values leave the title unchanged.
     */
    private void setTitleForType() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // The switch covers 0 to 5; each case passes one action word to replaceTitleAction.
        int mType = intent.getIntExtra("type", 2);
        switch (mType) {
            case 0:
                replaceTitleAction("点赞");
                break;
            case 1:
                replaceTitleAction("收藏");
                break;
            case 2:
                replaceTitleAction("评论");
                break;
            case 3:
                replaceTitleAction("金币兑换");
                break;
            case 4:
                replaceTitleAction("发帖");
                break;
            case 5:
                replaceTitleAction("关注别人");
                break;
        }
    }

    /**
     * Overwrites characters 9 and 10 of the current title with the action. The title needs at
     * least 9 characters or replace throws; an end past the length is clamped. Actions are two or
     * four characters long, so a second call would cut a different span. It runs once per screen,
     * from setupViews.
     */
    private void replaceTitleAction(String action) {
        String oldText = titleText.getText().toString();
        StringBuilder builder = new StringBuilder(oldText);
        // For example, with a 12-character title and the action "收藏", characters 0 to 8 and 11
        // stay, and the title keeps 12 characters; with "金币兑换" it grows to 14.
        builder.replace(9, 11, action);
        titleText.setText(builder);
    }

    /**
     * The progress dialog is dismissed first on both callbacks.
     */
    private void submitNewAccount() {
        DialogUtils.getInstance().showProgressDialog(EditAccountPwdActivity.this);
        // Each submission builds its own client and parameter set, so no request state carries
        // over from an earlier attempt.
        HttpClient2 httpClientTool = new HttpClient2();
        ApiRequestParams params = new ApiRequestParams();
        // The "User"/"user_edit" action is the one the password-change screen also uses, with
        // new_username and new_password as the body here.
        params.addPublicParameter("User", "user_edit");
        params.addBodyParameter("new_username", newUsername);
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
                // An unparsable response is reported as a network problem.
                if (responseData == null) {
                    ToastUtils.makeText(getString(R.string.newsfragment_nonetwork));
                    return;
                } else if (responseData.error != 0) {
                    // The server's msg is shown as it arrives and the screen stays open, so the
                    // user can correct the input and submit again.
                    ToastUtils.makeText(responseData.msg);//服务器错误,返回错误
                    return;
                }
                // Local user info changes only after the server reports error 0.
                AppApplication.getApp().getUserInfo().setUsername_status("1");
                AppApplication.getApp().getUserInfo().setUserName(newUsername);
                // The result intent carries no extras; the caller learns only RESULT_OK, and must
                // read the new name from the app's shared user info.
                Intent intent = new Intent();
                intent.setClass(EditAccountPwdActivity.this, UserInfoActivity.class);
                setResult(RESULT_OK, intent);
                // setResult runs first, so the result is already in place when the screen closes.
                onBackPressed();
            }
        });
    }

    /**
     * Both values are trimmed before the checks and the submission, so surrounding spaces never
     * reach the server. The 6-character minimum counts the trimmed password.
     */
    private boolean validateInput() {
        newUsername = accountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(newUsername)) {
            accountEdit.setShakeAnimation();
            return false;
        }
        newPassword = pwdEdit.getText().toString().trim();
        if (TextUtils.isEmpty(newPassword)) {
            pwdEdit.setShakeAnimation();
            return false;
        }
        if (newPassword.length() < 6) {
            ToastUtils.makeText("密码不能少于6位!");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only this button submits; validation failure stops here without a request or a
            // progress dialog.
            case R.id.login_button:
                // 设置密码
                if (validateInput()) {
                    submitNewAccount();
                }
                break;
            case R.id.show_pwd:
                // 控制显示密码
                if (!pwdVisible) {
                    // Showing uses the visible-password variation; hiding restores the text class
                    // with the password variation, and the icon and flag switch with it so the
                    // next tap reverses the change.
                    pwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    showPwdView.setImageResource(R.drawable.ic_pwd_show);
                    pwdVisible = true;
                } else {
                    pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    showPwdView.setImageResource(R.drawable.ic_pwd_diss);
                    pwdVisible = false;
                }
                break;
        }
    }
}
