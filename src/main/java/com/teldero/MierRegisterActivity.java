/*
 * Registration screen: tapping register hides the keyboard, caches the trimmed username, password,
 * confirmation and code fields, checks the password pair and then the username, and only on
 * success shows a progress dialog and posts the form asynchronously, handing the reply to
 * RegisterCallBack. Clear buttons empty the username and password fields, and the
 * already-registered button finishes the activity. passwordStep is kept in step with
 * passwordLayout's visibility by updateTitleForVisibility, and it decides whether Back hides the
 * password section or goes to the base class. saveLoginState stores auto-login flags and the
 * returned user info in the "useInfo" preferences.
 */
package com.teldero;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.smssdk.SMSSDK;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.teldero.base.BaseActivity;
import com.teldero.bean.UserInfo;
import com.teldero.config.AppConfig;
import com.teldero.util.DialogUtil;
import com.teldero.util.StringUtil;
import com.teldero.util.ToastUtil;
import com.teldero.util.UserInfoStore;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MierRegisterActivity extends BaseActivity implements Handler.Callback, View.OnClickListener {

	private EditText usernameEdit;
	private EditText passwordEdit;
	private EditText confirmPasswordEdit;
	private EditText codeEdit;
	private String username;
	String password;
	private String confirmPassword;
	private String verifyCode;

	ProgressDialog progressDialog; 

	/** 为true时，销毁界面时注销短信SDK的事件处理 */
	private boolean smsEnabled;
	LinearLayout passwordLayout;
	/**
	 * True while the password section is visible; onKeyDown reads it to decide whether Back is
	 * consumed.
	 */
	boolean passwordStep;
	private TextView titleText;
	private HttpUtils httpUtils;

	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		setNeedBackGesture(true);
		intent = getIntent();
		initViews();
	}

	private void initViews() {
		httpUtils = new HttpUtils();
		// Replies are decoded as GBK text before they reach RegisterCallBack.
		httpUtils.configResponseTextCharset("GBK");
		TextView registBtn = (TextView) findViewById(R.id.btn_regist);
		TextView alreadyRegistBtn = (TextView) findViewById(R.id.btn_alreadyregist);

		ImageView deleteUserNameBtn = (ImageView) findViewById(R.id.tv_delete_username);
		ImageView deletePwdBtn = (ImageView) findViewById(R.id.tv_delete_pwd);
		ImageView deleteConfirmPwdBtn = (ImageView) findViewById(R.id.tv_delete_confirmpwd);
		ImageView deleteCodeBtn = (ImageView) findViewById(R.id.tv_delete_code);
		deleteUserNameBtn.setOnClickListener(this);
		deletePwdBtn.setOnClickListener(this);
		deleteConfirmPwdBtn.setOnClickListener(this);
		deleteCodeBtn.setOnClickListener(this);
		usernameEdit = (EditText) findViewById(R.id.et_regist_email);
		passwordEdit = (EditText) findViewById(R.id.et_regist_pwd);
		confirmPasswordEdit = (EditText) findViewById(R.id.et_regist_confirmpwd);
		codeEdit = (EditText) findViewById(R.id.et_regist_code);
		titleText = (TextView) findViewById(2131361953);
		// This title is later switched by updateTitleForVisibility between this text and the
		// password-step prompt.
		titleText.setText("注册");
		registBtn.setOnClickListener(this);
		alreadyRegistBtn.setOnClickListener(this);
		bindBackButton();
	}

	private void bindBackButton() {
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.titleLayout);
		ImageView backbtn = (ImageView) layout.findViewById(R.id.btn_back);
		backbtn.setOnClickListener(new RegisterBackListener(this));
	}
	
	/**
	 * Must run before validateAndRegister, which reads only these cached fields; trimming turns an
	 * all-space password into an empty one, which is then rejected as empty.
	 */
	private void readInputs() {
		username = usernameEdit.getText().toString().trim();// 读取用户名
		password = passwordEdit.getText().toString().trim();
		confirmPassword = confirmPasswordEdit.getText().toString().trim();
		verifyCode = codeEdit.getText().toString().trim();
	}

	/**
	 * Passwords are checked before the username, so when both are wrong only the password toast
	 * appears.
	 */
	private void validateAndRegister() {
		if (checkPasswords(password, confirmPassword)) {
			if (StringUtil.isEmpty(username)) {
				ToastUtil.makeText("用户名不能为空");
			} else {
				// 通过所有验证，提交注册请求
				sendRegisterRequest();
			}
		}
	}

	private void sendRegisterRequest() {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("act", "reg");
		params.addBodyParameter("uid", username);
		params.addBodyParameter("pwd", password);
		// The code goes out as typed; neither validation step inspects it.
		params.addBodyParameter("code", verifyCode);
		// send is asynchronous, so this method returns with the progress dialog still showing.
		httpUtils.send(HttpMethod.POST, "https://bbs.news-forum.example/api/logreg_json.php?", params, new RegisterCallBack(this));
	}

	private void showProgressDialog() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("登录信息");
		progressDialog.setMessage("正在登录,请稍后...");
		progressDialog.show();
	}

	private void saveLoginState(UserInfo userInfo, String username) {
		// hasLoginScore is true exactly when the returned task's login score is non-zero; userInfo
		// and its task must be non-null here.
		if (userInfo.getMyTask().getLogin_score() == 0) {
			AppConfig.hasLoginScore = false;
		} else {
			AppConfig.hasLoginScore = true;
		}
		SharedPreferences sp = getSharedPreferences("useInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("isRemember", true);
		editor.putBoolean("isAutoLogin", true);
		// The flags are committed before UserInfoStore writes to the same preferences object.
		editor.commit();
		UserInfoStore.saveUserInfo(sp, userInfo, username);
	}

	/**
	 * Returns true only for a matching pair 6 to 16 characters long made of word characters; null
	 * input fails without a toast, and every other failure shows exactly one toast. Example:
	 * "abc12" twice fails on length 5, "abc-123" twice fails the pattern, "abc123" twice passes.
	 */
	private boolean checkPasswords(String password, String confirmPassword) {
		if (password == null || confirmPassword == null) {
			return false;
		}
		if (password.equals("") || confirmPassword.equals("")) {
			ToastUtil.makeText("密码不能为空");
			return false;
		}

		// Without flags \w means ASCII letters, digits and underscore, so Chinese characters or
		// symbols such as '@' count as illegal.
		Pattern p = Pattern.compile("\\w*");

		// Mismatch is tested before length, so differing passwords of any length get the mismatch
		// message.
		if (password.equals(confirmPassword)) {
			if (password.length() < 6) {
				ToastUtil.makeText("密码长度不能小于6个字符");
				return false;
			}
			if (password.length() > 16) {
				ToastUtil.makeText("密码长度不能大于16个字符");
				return false;
			}
			Matcher m = p.matcher(password);
			if (m.matches())
				return true;
			else {
				ToastUtil.makeText("密码含有非法字符");
				return false;
			}
		} else {
			ToastUtil.makeText("两次密码不一致");
			return false;
		}
	}

	final void updateTitleForVisibility() {
		// Any visibility other than GONE, including INVISIBLE, counts as the password step.
		switch (passwordLayout.getVisibility()) {
		case View.GONE:
			titleText.setText("注册");
			passwordStep = false;
			break;
		default:
			titleText.setText("请填写密码");
			passwordStep = true;
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back is consumed only in the password step; otherwise the key goes on to the base
			// class.
			if (passwordStep) {
				// 这时回退键的作用是回到用户名界面
				passwordLayout.setVisibility(View.GONE);
				updateTitleForVisibility();
				consumed = true;
			}
			break;
		}
		if (!consumed)
			consumed = super.onKeyDown(keyCode, event);
		return consumed;
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.btn_regist) {
			// The keyboard is closed before the inputs are read and validated.
			DialogUtil.closeInputSoft(activity, usernameEdit);
			readInputs();
			validateAndRegister();
		
		} else if (i == R.id.tv_delete_username) {
			usernameEdit.setText("");

		} else if (i == R.id.tv_delete_pwd) {
			passwordEdit.setText("");

		} else if (i == R.id.tv_delete_confirmpwd) {
			confirmPasswordEdit.setText("");

		} else if (i == R.id.btn_alreadyregist) {
			// Back to the sign-in screen that opened this one.
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		if (smsEnabled) {
			SMSSDK.unregisterAllEventHandler();
		}
		super.onDestroy();
	}

	@Override
	public boolean handleMessage(Message msg) {

		return false;
	}

	

}
