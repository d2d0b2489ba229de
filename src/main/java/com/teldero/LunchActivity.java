/*
 * Shows the splash layout fading in over three seconds and then opens MainActivity, while silently
 * repeating the last login when the saved auto-login flag is set. checkAutoLogin reads the
 * "useInfo" preferences and, depending on the stored type, calls accountLogin (0), quickLogin with
 * type 1 or 2, or passwordLogin (3). Each success handler stores the cookie pair in
 * AppApplication, fills its shared UserInfo and calls saveLoginInfo, which marks the app as logged
 * in. Nothing waits for these requests: gotoMain runs when the animation ends whether or not a
 * response has arrived, and failures show nothing.
 */
package com.teldero;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.teldero.app.AppActivityManager;
import com.teldero.app.AppApplication;
import com.teldero.base.BaseActivity;
import com.teldero.view.MainActivity;
import com.teldero.bean.UserInfo;
import com.teldero.bean.UserTaskInfo;
import com.teldero.config.AppConfig;
import com.teldero.util.ToastUtil;
import com.teldero.util.UserInfoStore;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class LunchActivity extends BaseActivity {
	private AlphaAnimation alphaAnimation;
	View splashView;
	/**
	 * Loaded lazily by checkAutoLogin and then read by accountLogin and isAutoLogin, so
	 * checkAutoLogin must run before either.
	 */
	SharedPreferences preferences;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		splashView = View.inflate(this, R.layout.activity_lanuch, null);
		setContentView(splashView);
		// The login requests are sent before the animation starts and proceed alongside it.
		checkAutoLogin();
		// 动画
		startSplashAnimation();

	}
	/***
	 * 根据登录加分任务设置标记
	 * 
	 * @param useInfo
	 */
	private void applyLoginScore(UserInfo useInfo) {
		// A login_score of 0 clears the flag; any other value sets it.
		if (useInfo.getMyTask().getLogin_score() == 0) {
			AppConfig.hasLoginScore = false;
		} else {
			AppConfig.hasLoginScore = true;
		}
	}
	/**
	 * Writes the user to the "useInfo" preferences, then also puts the password on the UserInfo,
	 * installs it in AppApplication and sets the login flag.
	 */
	private void saveLoginInfo(UserInfo useInfo, String password) {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"useInfo", Context.MODE_PRIVATE);
		UserInfoStore.saveUserInfo(sharedPreferences, useInfo, password);
		useInfo.setPassword(password);
		AppApplication.getApp().setUserInfo(useInfo);
		AppApplication.getApp().setLogin(true);
	}



	/**
	 * Type-3 login with a stored openId and password, skipped when either is empty. There is no
	 * success-flag check: a response lacking any expected key throws JSONException, which is
	 * logged, and nothing is saved.
	 */
	private void passwordLogin(String openId,final String password) {
		if (!"".equals(openId) && !"".equals(password)) {
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.configResponseTextCharset("GBK");
			RequestParams param = new RequestParams();
			param.addBodyParameter("type", "3");
			param.addBodyParameter("uid", openId);
			param.addBodyParameter("pwd", password);
			httpUtils.send(HttpMethod.POST, "http://bbs.forum.example/api/quick_login.php", param,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							String resultStr = arg0.result;
							String jsonStr = "";
							// For "({a:1})" (7 chars), substring(1) gives "{a:1})" and
							// substring(0, 5) gives "{a:1}"; the second cut uses the original
							// length.
							if (resultStr.startsWith("(")) {
								jsonStr = resultStr.substring(
										resultStr.indexOf("(") + 1)
										.substring(0, resultStr.length() - 2);
							} else {
								return;
							}
							try {
								JSONObject jsonObject = new JSONObject(jsonStr);
								String cookieValue = jsonObject.getString("cookieValue");
								String cookieSession = jsonObject.getString("cookieSession");
								HashMap<String, String> cookieMap = new HashMap<String, String>();
								cookieMap.put("name", cookieValue);
								cookieMap.put("pass", cookieSession);
								AppApplication.getApp().setCookieMap(cookieMap);
								UserInfo useInfo = AppApplication.getApp().getUserInfo();
								useInfo.setUserId(jsonObject.getString("uid"));
								useInfo.setUserImg(jsonObject.getString("image"));
								useInfo.setUserName(jsonObject.getString("username"));
								useInfo.setMobile(jsonObject.getString("mobile"));
								useInfo.setEmail(jsonObject.getString("email"));
								useInfo.setExp(jsonObject.getString("exp"));
								// A new task object carries login_score so applyLoginScore has a
								// value to read.
								UserTaskInfo myTask=new UserTaskInfo();
								myTask.setLogin_score(jsonObject.getInt("login_score"));
								useInfo.setMyTask(myTask);
								applyLoginScore(useInfo);
								
								saveLoginInfo(useInfo, password);
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
						// Failures are ignored; the splash continues regardless.
						@Override
						public void onFailure(HttpException arg0, String arg1) {

						}
					});

		}

	}


	private void quickLogin(String type, String openId, String image,
			String userName) {

		// All four values must be non-empty, so a saved platform account without a stored icon or
		// name is not sent.
		if (!"".equals(type) && !"".equals(openId) && !"".equals(image)
				&& !"".equals(userName)) {
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.configCurrentHttpCacheExpiry(0);
			RequestParams params = new RequestParams();
			params.addBodyParameter("type", type);
			params.addBodyParameter("uid", openId);
			params.addBodyParameter("username", userName);
			params.addBodyParameter("image", image);
			httpUtils.configResponseTextCharset("gbk");
			httpUtils.send(
							HttpMethod.POST,
							"http://bbs.forum.example/api/quick_login.php",
							params,
							new RequestCallBack<String>() {
								@Override
								public void onSuccess(
										ResponseInfo<String> arg0) {
									String jsonStr = arg0.result;
									if (!jsonStr.startsWith("(")) {
										return;
									}
									// Same unwrapping as in passwordLogin: the first "(" and the
									// last character are removed.
									jsonStr = jsonStr.substring(
											jsonStr.indexOf("(") + 1)
											.substring(0, jsonStr.length() - 2);

									JSONObject jsonObject = null;
									try {
										jsonObject = new JSONObject(jsonStr);
										boolean success = jsonObject
												.getBoolean("success");
										if (success) {
											int uid = jsonObject
													.getInt("uid");
											String cookieValue = jsonObject.getString("cookieValue");
											String cookieSession = jsonObject.getString("cookieSession");
											HashMap<String, String> cookieMap = new HashMap<String, String>();
											cookieMap.put("name", cookieValue);
											cookieMap.put("pass", cookieSession);
											AppApplication.getApp().setCookieMap(cookieMap);
											
											UserInfo useInfo = AppApplication.getApp().getUserInfo();
											useInfo.setUserId(uid + "");
											useInfo.setUserImg(jsonObject.getString("image"));
											useInfo.setUserName(jsonObject.getString("username"));

											// Empty password, as a platform login has none.
											saveLoginInfo(useInfo, "");

										} else {
											ToastUtil.makeText("登录失败,请注册账号登陆");
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onFailure(HttpException arg0,
										String arg1) {
								}
							});

		}

	}

	/**
	 * 开屏动画
	 */
	private void startSplashAnimation() {
		// Opacity rises from 0.3 to 1.0 over 3000 ms; the end callback below is the only route to
		// MainActivity.
		alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
		alphaAnimation.setDuration(3000);
		splashView.startAnimation(alphaAnimation);
		alphaAnimation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				gotoMain();
			}
		});
	}








	private void checkAutoLogin() {
		if (null==preferences) {
			preferences = getSharedPreferences("useInfo",
					Context.MODE_PRIVATE);
		}
		// A type outside 0 to 3 sends no request.
		if (isAutoLogin()) {
			int type = preferences.getInt("type", 0);
			if (type == 0) {
				accountLogin();
			} else if (type == 1) {
				quickLogin("1",
						preferences.getString("openId", ""),
						preferences.getString("userImg", ""),
						preferences.getString("username", ""));

			} else if (type == 2) {
				quickLogin("2",
						preferences.getString("openId", ""),
						preferences.getString("userImg", ""),
						preferences.getString("username", ""));

			} else if (type == 3) {
				passwordLogin(preferences.getString("openId", ""),
						preferences.getString("password", ""));

			}
		}
	}

	private void accountLogin() {
		// Type-0 auto-login with the saved userName and password; returns early if either is
		// empty. It also copies mobile, email and exp, and a non-zero errcode is dropped without a
		// message.
		final String password = preferences.getString("password", "");
		String usernameText = preferences.getString("userName", "");
		if ("".equals(usernameText) || "".equals(password)) {
			return;
		}
		RequestParams param = new RequestParams();
		param.addBodyParameter("act", "login");
		param.addBodyParameter("uid", usernameText);
		param.addBodyParameter("pwd", password);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.configResponseTextCharset("GBK");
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
							if (jsonObject.getInt("errcode") == 0) {
								String uid = jsonObject.getString("uid");
								String image = jsonObject.getString("image");

								String username = jsonObject
										.getString("username");
								String cookievaluepass = jsonObject.getString("cookievaluepass");
								String cookieSession = jsonObject.getString("cookieSession");
								HashMap<String, String> cookieMap = new HashMap<String, String>();
								cookieMap.put("name", cookievaluepass);
								cookieMap.put("pass", cookieSession);
								AppApplication.getApp().setCookieMap(cookieMap);
								
								
								UserInfo useInfo = AppApplication.getApp().getUserInfo();
								useInfo.setUserId(uid);
								useInfo.setUserName(username);
								useInfo.setUserImg(image);
								useInfo.setMobile(jsonObject.getString("mobile"));
								useInfo.setEmail(jsonObject.getString("email"));
								useInfo.setExp(jsonObject.getString("exp"));
								// The password is saved again so the next launch can repeat this
								// login.
								saveLoginInfo(useInfo, password);

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}
				});
	}











	/**
	 * Defaults to false, so a launch with no saved preferences sends no login request.
	 */
	private boolean isAutoLogin() {
		return preferences.getBoolean("isAutoLogin", false);
	}
	final void gotoMain() {
		// Finishes this activity through AppActivityManager, then starts MainActivity.
		AppActivityManager.getAppManager().finishActivity(this);
		startActivity(new Intent(LunchActivity.this, MainActivity.class));
	}
}
