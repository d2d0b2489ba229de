/*
 * Signs a user in either with a forum account name and password or through QQ or Sina Weibo
 * authorization, then saves the result and closes the screen. onClick routes each button: the
 * login button shows the progress dialog and calls login, while the platform buttons call
 * authorizePlatform, whose ShareSDK callback onComplete passes the platform user id, icon and name
 * to quickLogin. Both request paths strip a parenthesised wrapper from the response, store the
 * returned cookie pair in AppApplication, fill in its shared UserInfo and call saveLoginInfo
 * before onBackPressed. The progressDialog field is shared by every path and is dismissed inside a
 * try block whose catch drops the reference. initViews prefills the inputs from the "useInfo"
 * preferences when the remember flag is set.
 */
package com.teldero;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.teldero.app.AppApplication;
import com.teldero.base.BaseActivity;
import com.teldero.bean.UserInfo;
import com.teldero.config.AppConfig;
import com.teldero.util.ToastUtil;
import com.teldero.util.UserInfoStore;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Implements the three listener interfaces itself, so every button, the auto-login checkbox and
 * the platform callbacks all land in methods of this one instance.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, PlatformActionListener {
	@ViewInject(R.id.et_username_input)
	private EditText usernameInput;

	@ViewInject(R.id.et_password_input)
	private EditText passwordInput;

	@ViewInject(R.id.cbx_remember_password)
	private CheckBox rememberCheckBox;

	@ViewInject(R.id.checkbox_auto_login)
	private CheckBox autoLoginCheckBox;
	/**
	 * Created anew by each showProgressDialog call; set to null when show or dismiss throws, after
	 * which later dismiss calls throw again and are caught.
	 */
	ProgressDialog progressDialog;
	UserInfo userInfo;

	/**
	 * Filled by loadSavedAccount and copied into the inputs by initViews only when the remember
	 * flag is on.
	 */
	private String savedUserName;
	private String savedPassword;
	/**
	 * Value of the "tag" intent extra, -1 when absent; read only in onCreate to set
	 * AppConfig.isLoginTagZero.
	 */
	int launchTag;
	/**
	 * Last platform passed to authorizePlatform; onDestroy calls removeAccount on it, and it stays
	 * null if no platform button was tapped.
	 */
	private Platform currentPlatform;
	/**
	 * Registers this activity as the ShareSDK listener and asks the platform for the current
	 * user's profile; the answer comes back through onComplete, onError or onCancel, the last two
	 * of which dismiss the dialog shown here.
	 */
	private void authorizePlatform(Platform platform) {
		currentPlatform = platform;
		platform.setPlatformActionListener(this);
		platform.SSOSetting(false);
		platform.showUser(null);
		showProgressDialog();
	}
	/***
	 * 根据登录加分任务设置标记
	 * 
	 * @param useInfo
	 */
	private void applyLoginScore(UserInfo useInfo) {
		// A login_score of 0 clears the flag; any other value, negative included, sets it. The
		// UserInfo must already carry a task object.
		if (useInfo.getMyTask().getLogin_score() == 0) {
			AppConfig.hasLoginScore = false;
		} else {
			AppConfig.hasLoginScore = true;
		}
	}
	/***
	 * 保存用户信息到本地（useInfo.xml）
	 * 
	 * @param useInfo
	 * @param password
	 */
	final void saveLoginInfo(UserInfo useInfo, String password) {
		// Runs applyLoginScore first, so the passed UserInfo needs its task object before anything
		// is written.
		applyLoginScore(useInfo);

		// Clearing skipUserImage lets MainActivity.loadUserHeader load the avatar from its URL.
		AppConfig.skipUserImage = false;
		SharedPreferences sharedPreferences = getSharedPreferences(
				"useInfo", Context.MODE_PRIVATE);
		// quickLogin passes an empty password here.
		UserInfoStore.saveUserInfo(sharedPreferences, useInfo, password);

		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Both flags come from the checkboxes at the moment the login succeeded; loadSavedAccount
		// and LunchActivity read them back on later starts.
		editor.putBoolean("isRemember", rememberCheckBox.isChecked());
		editor.putBoolean("isAutoLogin", autoLoginCheckBox.isChecked());
		editor.commit();
	}

	/**
	 * Posts the platform type ("1" for QQ, "2" otherwise), platform user id, name and icon to the
	 * quick-login endpoint and, when the response's success flag is true, stores the session and
	 * closes the screen.
	 */
	private void quickLogin(String type, String openId, String image,
			String userName) {
		HttpUtils httpUtils = new HttpUtils();
		// Cache expiry 0 keeps a cached response from being returned for this login request;
		// response text is decoded as GBK below.
		httpUtils.configCurrentHttpCacheExpiry(0);
		RequestParams params = new RequestParams();
		params.addBodyParameter("type", type);
		params.addBodyParameter("uid", openId);
		params.addBodyParameter("username", userName);
		params.addBodyParameter("image", image);
		httpUtils.configResponseTextCharset("gbk");
		String url = "http://bbs.forum.example/api/quick_login.php";
		httpUtils.send(HttpMethod.POST, url, params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String jsonStr = arg0.result;
						// Responses that do not start with "(" are dropped without any message.
						if (!jsonStr.startsWith("(")) {
							return;
						}
						// The second substring uses the original length: for "({a:1})" (7 chars),
						// substring(1) gives "{a:1})" (6 chars) and substring(0, 5) cuts the last
						// character, leaving "{a:1}".
						jsonStr = jsonStr.substring(jsonStr.indexOf("(") + 1)
								.substring(0, jsonStr.length() - 2);

						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(jsonStr);
							boolean success = jsonObject.getBoolean("success");
							if (success) {
								int uid = jsonObject.getInt("uid");
								String cookieValue = jsonObject.getString("cookieValue");
								String cookieSession = jsonObject.getString("cookieSession");
								HashMap<String, String> cookieMap = new HashMap<String, String>();
								// The cookie pair is kept under the keys "name" and "pass" in the
								// app-wide map.
								cookieMap.put("name", cookieValue);
								cookieMap.put("pass", cookieSession);
								AppApplication.getApp().setCookieMap(cookieMap);
								// Mutates the UserInfo held by AppApplication rather than creating
								// a new object.
								UserInfo useInfo = AppApplication.getApp().getUserInfo();
								useInfo.setUserId(uid + "");
								useInfo.setUserImg(jsonObject.getString("image"));
								useInfo.setUserName(jsonObject.getString("username"));

								// Empty password, as a platform login has none to remember.
								saveLoginInfo(useInfo,"");
								onBackPressed();
							} else {
								ToastUtil.makeText("登录失败,请注册账号登陆");
								try {
									progressDialog.dismiss();
								} catch (Exception e) {
									progressDialog = null;
									e.printStackTrace();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// On network failure no message is shown; only the dialog is dismissed.
						try {
							progressDialog.dismiss();
						} catch (Exception e) {
							progressDialog = null;
							e.printStackTrace();
						}
					}
				});
	}
	private void initViews() {
		// Injection must run before the checkbox fields are used below; onCreate has already set
		// the content view.
		ViewUtils.inject(this);
		((ImageView) findViewById(R.id.iv_navigation_back))
				.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_login)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_login_qq_account)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_login_sina_account)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_registe_account))
				.setOnClickListener(this);
		// Only the auto-login box gets a listener; see onCheckedChanged.
		autoLoginCheckBox.setOnCheckedChangeListener(this);
		if (loadSavedAccount()) {
			usernameInput.setText(savedUserName);
			passwordInput.setText(savedPassword);
		}

	}
	private void login() {
		// Both values are trimmed, so input made only of spaces counts as empty.
		String uid = usernameInput.getText().toString().trim();
		final String pwd = passwordInput.getText().toString().trim();

		if (uid == null || "".equals(uid) || pwd == null || "".equals(pwd)) {
			ToastUtil.makeText("用户名,密码不能为空");
			// onClick opened the dialog before calling login(), so this early exit has to close
			// it.
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				progressDialog = null;
				e.printStackTrace();
			}
			return;
		}
		RequestParams param = new RequestParams();
		param.addBodyParameter("act", "login");
		param.addBodyParameter("uid", uid);
		param.addBodyParameter("pwd", pwd);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configResponseTextCharset("GBK");
		httpUtils.configCurrentHttpCacheExpiry(0);
		httpUtils.configDefaultHttpCacheExpiry(0);
		String url = "http://bbs.forum.example/api/logreg_json.php?";

		httpUtils.send(HttpMethod.POST, url, param,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String resultStr = arg0.result;
						// 去掉返回内容外层的括号
						if (resultStr.startsWith("(") && resultStr.endsWith(")")) {
							resultStr = resultStr.substring(1, resultStr.length() - 1);
						}
						try {
							JSONObject jsonObject = new JSONObject(resultStr);
							// errcode 0 means success; any other code shows a toast and leaves the
							// user on this screen.
							if (jsonObject.getInt("errcode") == 0) {
								String uid = jsonObject.getString("uid");
								String image = jsonObject.getString("image");
								String username = jsonObject.getString("username");
								String cookievaluepass = jsonObject
										.getString("cookievaluepass");
								String cookieSession = jsonObject.getString("cookieSession");
								HashMap<String, String> cookieMap = new HashMap<String, String>();
								cookieMap.put("name", cookievaluepass);
								cookieMap.put("pass", cookieSession);
								AppApplication.getApp().setCookieMap(cookieMap);
								UserInfo useInfo = AppApplication.getApp().getUserInfo();
								useInfo.setUserId(uid);
								useInfo.setUserName(username);
								useInfo.setUserImg(image);
								// The typed password is saved with the user so a remembered
								// account can be refilled here or logged in again by
								// LunchActivity.
								saveLoginInfo(useInfo, pwd);
								onBackPressed();
							} else {
								ToastUtil.makeText("登录失败,请查看账号");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Runs after success, failure code and JSON error alike, so every
						// onSuccess outcome closes the dialog.
						try {
							progressDialog.dismiss();
						} catch (Exception e) {
							progressDialog = null;
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						try {
							progressDialog.dismiss();
						} catch (Exception e) {
							progressDialog = null;
							e.printStackTrace();
						}
					}
				});
	}
	private void hideKeyboard() {
		// Hides the keyboard only when the input method is active, using the username field's
		// window token.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(usernameInput.getApplicationWindowToken(), 0);
		}

	}
	private void showProgressDialog() {
		// Replaces any earlier dialog reference; if show throws, the field is left null.
		progressDialog = new ProgressDialog(LoginActivity.this);
		progressDialog.setTitle("登录信息");
		progressDialog.setMessage("正在登录,请稍后...");
		try {
			progressDialog.show();
		} catch (Exception e) {
			progressDialog = null;
			e.printStackTrace();
		}
	}
	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
		rememberCheckBox.setChecked(arg1);
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// The back icon here only clears both fields; it does not close the activity.
		case R.id.iv_navigation_back:
			usernameInput.setText("");
			passwordInput.setText("");
			break;

		case R.id.tv_login:
			// The keyboard is hidden and the dialog shown before login(), which dismisses the
			// dialog on each of its own exits.
			hideKeyboard();
			showProgressDialog();
			login();
			break;
		case R.id.tv_registe_account:
			Intent registIntent = new Intent(LoginActivity.this,
					MierRegisterActivity.class);
			startActivity(registIntent);
			overridePendingTransition(R.anim.abc_grow_fade_in_from_bottom,
					R.anim.abc_shrink_fade_out_from_bottom);
			break;
		case R.id.tv_login_qq_account:
			authorizePlatform(ShareSDK.getPlatform(QQ.NAME));
			break;
		case R.id.tv_login_sina_account:
			authorizePlatform(ShareSDK.getPlatform(SinaWeibo.NAME));
			break;
		}
	}
	/**
	 * Reads the account saved under "useInfo" and reports whether to prefill it. Type 0 keeps
	 * userName, types 1 and 2 blank the name, and type 3 shows openId instead. Every known type
	 * reads isRemember with a default of false, and an unknown type returns false. The saved
	 * password is kept in all cases.
	 */
	private boolean loadSavedAccount() {
		SharedPreferences userPref = getSharedPreferences("useInfo",
				Context.MODE_PRIVATE);
		savedUserName = userPref.getString("userName", "");
		savedPassword = userPref.getString("password", "");
		int saveType = userPref.getInt("type", 0);
		boolean isRemember = false;
		if (saveType == 0) {
			isRemember = userPref.getBoolean("isRemember", false);
		} else if (saveType == 1) {
			savedUserName = "";
			isRemember = userPref.getBoolean("isRemember", false);
		} else if (saveType == 2) {
			savedUserName = "";
			isRemember = userPref.getBoolean("isRemember", false);
		} else if (saveType == 3) {
			savedUserName = userPref.getString("openId", "");
			isRemember = userPref.getBoolean("isRemember", false);
		}
		return isRemember;

	}
	@Override
	public void onCancel(Platform platform, int action) {
		try {
			progressDialog.dismiss();
		} catch (Exception e) {
			progressDialog = null;
			e.printStackTrace();
		}

	}
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> result) {
		// Only the user-info action started by showUser is handled; other actions are ignored and
		// leave the dialog up.
		if (action == Platform.ACTION_USER_INFOR) {
			PlatformDb platDB = platform.getDb(); // 获取平台数据DB

			String type = platform.getName();
			// QQ maps to "1"; any other platform, here Sina Weibo, maps to "2".
			if (type.equals(QQ.NAME)) {
				type = "1";
			} else {
				type = "2";
			}
			// These values come from the platform's local DB, which the authorization filled.
			String uid = platDB.getUserId();
			String image = platDB.getUserIcon();
			String userName = platDB.getUserName();

			quickLogin(type, uid, image, userName);
		}
	}
	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		try {
			progressDialog.dismiss();
		} catch (Exception e) {
			progressDialog = null;
			e.printStackTrace();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setNeedBackGesture(true);
		// ShareSDK is initialised before any platform lookup in onClick.
		ShareSDK.initSDK(this);
		setContentView(R.layout.activity_login);

		((TextView) findViewById(R.id.tv_title_name)).setText("登录");

		try {
			launchTag = getIntent().getIntExtra("tag", -1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Tag 0 sets the static flag; any other value, including the -1 default, clears it.
		if (launchTag == 0) {
			AppConfig.isLoginTagZero = true;
		} else {
			AppConfig.isLoginTagZero = false;
		}

		// Runs after setContentView because view injection and findViewById need the inflated
		// layout.
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// removeAccount is called only if a platform button was used while this screen was alive.
		if(currentPlatform!=null){
			currentPlatform.removeAccount();
		}
	}
}
