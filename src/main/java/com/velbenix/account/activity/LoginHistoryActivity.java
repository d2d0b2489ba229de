/*
 * Shows a login screen with a swipeable pager of previously used accounts and a grid of login
 * options, and reports the outcome through the SDK's login listener. initView builds the views and
 * the handler, then loadLoginHistory shows the local list at once and, when the network is up,
 * replaces it with the server's device login list once it arrives. Tapping a pager card logs in by
 * user id, while a grid cell opens the password screen or runs a QQ, WeChat or Weibo login that is
 * then exchanged with the server. After a successful login, an account with no phone number goes
 * through the phone-binding flow before the screen closes.
 */
package com.velbenix.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.JsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.google.gson.Gson;
import com.velbenix.account.AccountManager;
import com.velbenix.account.AccountSdk;
import com.velbenix.account.LoginListener;
import com.velbenix.account.R;
import com.velbenix.account.adapter.EscrowAccountAdapter;
import com.velbenix.account.adapter.HistoryAccsAdapter;
import com.velbenix.account.adapter.OnPageItemClickListener;
import com.velbenix.account.adapter.ZoomPageTransformer;
import com.velbenix.account.entity.AccountInformation;
import com.velbenix.account.entity.ItemEscrowIconData;
import com.velbenix.account.escrowaccount.qq.QQLoginHelper;
import com.velbenix.account.escrowaccount.qq.QQUserInfo;
import com.velbenix.account.escrowaccount.weibo.WeiboLoginHelper;
import com.velbenix.account.escrowaccount.wx.WXLoginManager;
import com.velbenix.account.escrowaccount.wx.WXUserInfo;
import com.velbenix.account.http.HttpClient;
import com.velbenix.account.http.HttpRequestStateListener;
import com.velbenix.account.utils.SharedPreferencesUtils;
import com.velbenix.account.utils.SyUtils;
import com.velbenix.account.utils.UserConfig;
import com.sina.weibo.sdk.openapi.models.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 历史登录账号界面
 */
public class LoginHistoryActivity extends BaseActivity {

	private SharedPreferencesUtils prefs;

	private TextView tvUserProtocol;

	private TextView tvPrivacyProtocol;

	private ViewPager history_accs;

	private HistoryAccsAdapter adapter;

	private List<AccountInformation> netAccounts;

	private List<AccountInformation> localAccounts;

	private RelativeLayout rl;

	private GridView escrow_acc_grid;

	private EscrowAccountAdapter escrowAdapter;

	private Handler handler;

	private CheckBox cbAgree;

	@Override
	protected void initView(View view) {
		setMiddleTitle("登录");
		setContentLayout(R.layout.activity_login_history);
		prefs = SharedPreferencesUtils.getInstance(this, "AccountLibrary");
		tvUserProtocol = (TextView) findViewById(R.id.tvUserProtocol);
		tvPrivacyProtocol = (TextView) findViewById(R.id.tvPrivacyProtocol);
		history_accs = (ViewPager) findViewById(R.id.history_accs);
		cbAgree = (CheckBox) findViewById(R.id.cbAgree);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// On displays 500 px wide or less, the pager gets a fixed 150 dp width and is centred. For
		// example, at density 2.0 the width is (int)(300 + 0.5) = 300 px, and the +0.5f rounds to
		// the nearest pixel.
		if (dm.widthPixels <= 500) {
			int otherPaddingInPixels = (int) (getResources().getDisplayMetrics().density * (150) + 0.5f);
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(otherPaddingInPixels, RelativeLayout.LayoutParams.MATCH_PARENT);
			rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
			this.history_accs.setLayoutParams(rlp);
		}

		leftBackView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Leaving through the title-bar back button counts as a cancelled login, the same
				// as the hardware back key in onKeyDown.
				AccountSdk.getInstance(LoginHistoryActivity.this).getVelbenixAccountLoginListener().onLoginCancel();
				LoginHistoryActivity.this.finish();
			}
		});
		// The handler uses the looper of the thread running initView and only reacts to message 0.
		// It must exist before loadLoginHistory, which sends to it straight away.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 0) {
					showAccounts(localAccounts);
				}
			}
		};

		escrow_acc_grid = (GridView) findViewById(R.id.escrow_acc_grid);
		// Grid positions follow insertion order: 0 opens the password screen, 1 is QQ, 2 is WeChat
		// and 3 is Weibo. The first constructor numbers match the login_type each branch passes to
		// thirdPartyLogin (1, 4, 2).
		List<ItemEscrowIconData> iconDatas = new ArrayList<ItemEscrowIconData>();
		ItemEscrowIconData data1 = new ItemEscrowIconData(3, R.drawable.button_login_mier, "","云帆");
		ItemEscrowIconData data2 = new ItemEscrowIconData(1, R.drawable.button_login_qq, "","QQ");
		ItemEscrowIconData data3 = new ItemEscrowIconData(4, R.drawable.button_login_weixin, "","微信");
		ItemEscrowIconData data4 = new ItemEscrowIconData(2, R.drawable.button_login_weibo, "","微博");
		iconDatas.add(data1);
		iconDatas.add(data2);
		iconDatas.add(data3);
		iconDatas.add(data4);
		escrowAdapter = new EscrowAccountAdapter(this, iconDatas);
		escrow_acc_grid.setAdapter(escrowAdapter);
		escrow_acc_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Every option except position 0 requires the agreement box to be ticked first.
				if (position != 0 && !cbAgree.isChecked()) {
					ToastUtils.showLong("请勾选同意后再进行登录");
					return;
				}
				switch (position) {
				case 0:
					startActivity(new Intent(LoginHistoryActivity.this, LoginAndRegisterActivity.class));
					break;
				case 1:
					QQLoginHelper.getInstance(LoginHistoryActivity.this).login(new QQLoginHelper.QQLoginCallback() {
						@Override
						public void success(String token, QQUserInfo userInfo) {
							// QQ's open id, not the token, is sent as login_name, and user_id and
							// password are left empty.
							thirdPartyLogin(1, "", QQLoginHelper.getInstance(LoginHistoryActivity.this).getTencent().getOpenId(), "", userInfo.figureurl_qq_1,
									userInfo.nickname);
						}
					});
					break;
				case 2:
					WXLoginManager.getInstance(LoginHistoryActivity.this).login(new WXLoginManager.WXLoginCallback() {
						@Override
						public void success(WXUserInfo userInfo) {
							thirdPartyLogin(4, "", userInfo.openid, "", userInfo.headimgurl, userInfo.nickname);
						}

						@Override
						public void faild(String msg) {
						}
					});
					break;
				case 3:
					WeiboLoginHelper.getInstance(LoginHistoryActivity.this).login(new WeiboLoginHelper.WeiboLoginCallback() {
						@Override
						public void success(String openId, User userInfo) {
							thirdPartyLogin(2, "", openId, "", userInfo.avatar_hd, userInfo.name);
						}
					});
					break;
				default:
					break;
				}
			}
		});

		// localAccounts is never filled, so showing it makes showAccounts fall back to the history
		// kept by AccountManager.
		netAccounts = new ArrayList<AccountInformation>();

		localAccounts = new ArrayList<AccountInformation>();
		// This must come after the handler and both lists are created, because the handler message
		// and the request callback use them.
		this.loadLoginHistory();

		tvUserProtocol.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The agreement URLs are read from the "AccountLibrary" preferences at click time,
				// not when the screen opens.
				String url = prefs.getString(UserConfig.userAgreementUrlKey);
				Intent webIntent = new Intent(LoginHistoryActivity.this, CommWebActivity.class);
				Bundle webBundle = new Bundle();
				webBundle.putString("url", url);
				webIntent.putExtras(webBundle);
				startActivity(webIntent);
			}
		});

		tvPrivacyProtocol.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String url = prefs.getString(UserConfig.privateAgreementUrlKey);
				Intent webIntent = new Intent(LoginHistoryActivity.this, CommWebActivity.class);
				Bundle webBundle = new Bundle();
				webBundle.putString("url", url);
				webIntent.putExtras(webBundle);
				startActivity(webIntent);
			}
		});
	}

	/**
	 * 读取登录历史记录
	 */
	private void loadLoginHistory() {
		// Both branches show the local list immediately. The online branch then also asks the
		// server for this device's login list.
		boolean connected = HttpClient.getInstance().isNetworkAvailable(this);
		if (!connected) {
			handler.sendEmptyMessage(0);
		} else {
			handler.sendEmptyMessage(0);
			Map<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put("controller", "login");

			HttpClient.getInstance().request(
					this,
					"device_login_user",
					paramsMap,
					false,
					new HttpRequestStateListener(this) {
						@Override
						public void requestStart() {
						}

						@Override
						public void requestSuccess(String code, final String json) {
							// Parsing and the pager update are posted to the pager's message queue
							// so that they run on the UI thread.
							history_accs.post(new Runnable() {
								@Override
								public void run() {
									try {
										JSONArray arry = new JSONArray(json);
										for (int i = 0; i < arry.length(); i++) {
											AccountInformation account = new AccountInformation();
											JSONObject data = arry.getJSONObject(i);
											account.user_id = data.optString("user_id", "");
											// Two hard-coded user ids are left out of the list and
											// are not cached.
											if("1001205".equals(account.user_id)
													|| "1168417".equals(account.user_id))continue;
											account.nick_name = data.optString("nick_name", "");
											account.avatar_url = data.optString("avatar_url");
											account.login_type = data.optString("login_type", "0");
											// Multiplying by 1000 puts the server value on the
											// same scale as the System.currentTimeMillis values
											// stored by thirdPartyLogin, so the two can be sorted
											// together. For example, 60 becomes 60000.
											account.last_login_time = data.optLong("last_login_time", 0) * 1000;
											netAccounts.add(account);
											
											//存储该信息
											AccountSdk.getInstance(LoginHistoryActivity.this).getAccountManager(LoginHistoryActivity.this).cacheAccountInfo(account);
										}
									} catch (Exception e) {
										// A parse error ends the loop but keeps the accounts
										// already added, and those are still shown below.
										e.printStackTrace();
									}
									// An empty server result leaves the local list on screen.
									// Otherwise a new adapter replaces it.
									if (netAccounts == null || netAccounts.size() == 0)
										;
									else
										showAccounts(netAccounts);
								}
							});

						}

						@Override
						public void requestFailure(Context arg0, String arg1) {
							super.requestFailure(arg0, arg1);
						}
					});
		}
	}

	private void showAccounts(List<AccountInformation> accounts) {
		// 如果没有加载到账号，就显示本地的
		if (accounts.size() == 0) {
			// The fallback is the account history from AccountManager. If that is null or empty,
			// one blank AccountInformation is added so the pager still shows a card.
			accounts = AccountManager.getInstance(LoginHistoryActivity.this).getAccountInfoHistory();
			if (null == accounts)
				accounts = new ArrayList<AccountInformation>();
			if (accounts.size() == 0)
				accounts.add(new AccountInformation());
		}
		//按最后登录时间倒序排列
		for (int i = 0; i < accounts.size(); i++) {
			for (int j = i + 1; j < accounts.size(); j++) {
				if (accounts.get(i).last_login_time < accounts.get(j).last_login_time) {
					AccountInformation tmp = accounts.get(i);
					accounts.set(i, accounts.get(j));
					accounts.set(j, tmp);
				}
			}
		}

		setupAccountPager(accounts);
	}

	/**
	 * 历史账号加载ViewPager
	 */
	private void setupAccountPager(final List<AccountInformation> accounts) {
		// Each call builds a new adapter, so a later call with the server list replaces the pages
		// from an earlier local call.
		adapter = new HistoryAccsAdapter(this, accounts);
		// The pager keeps up to 100 pages on each side of the current one, so neighbouring cards
		// stay built for the zoom transform.
		history_accs.setOffscreenPageLimit(100);
		history_accs.setPageMargin(30);
		// Page transformers are only set on API level 11 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			history_accs.setPageTransformer(true, new ZoomPageTransformer());
		}
		history_accs.setAdapter(adapter);
		rl = (RelativeLayout) findViewById(R.id.history_accs_layout);
		// Touches on the surrounding layout are forwarded to the pager, so swipes outside the
		// narrow pager still move it.
		rl.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (history_accs.dispatchTouchEvent(event))
					return true;
				return false;
			}
		});
		adapter.setItemClick(new OnPageItemClickListener() {
			@Override
			public void onClick(int position, View v) {
				if(!cbAgree.isChecked()){
					ToastUtils.showLong("请勾选同意后再进行登录");
					return;
				}
				// Tapping a card other than the centred one moves only one step toward it, and the
				// login uses that neighbour. For example, current 2 and tapped 4 gives position 3,
				// while tapping the centred card uses it directly.
				int currentItem = history_accs.getCurrentItem();
				if (currentItem > position)
					position = currentItem - 1;
				else if (currentItem < position)
					position = currentItem + 1;

				history_accs.setCurrentItem(position, true);
				AccountInformation account = accounts.get(position);
				if (account != null) {
					//本地登录
					loginByUid3(account.user_id);
				}
			}
		});
	}

	/**
	 * Trades a third-party identity for an account. Each value is concatenated with "", so a null
	 * argument is sent as the string "null" instead of failing.
	 */
	private void thirdPartyLogin(final int accType, String uuid, String accName, final String loginPwd, String headPhotoUrl, String nickName) {
		Map<String, String> paramMap = new HashMap<String, String>();
		// 登录类型（1：QQ 2：微博 4：微信）
		paramMap.put("controller", "login");
		paramMap.put("login_type", "" + accType);
		paramMap.put("user_id", "" + uuid);
		paramMap.put("login_name", "" + accName);
		paramMap.put("login_pwd", "" + loginPwd);
		paramMap.put("th_avatar_url", "" + headPhotoUrl);
		paramMap.put("th_account_nickname", "" + nickName);

		// The push client id and tags are sent only when a client id has been set.
		if (!TextUtils.isEmpty(UserConfig.clientId)) {
			paramMap.put("client_id", UserConfig.clientId);
			paramMap.put("push_tags", UserConfig.pushTags);
		}

		HttpClient.getInstance().request(this, "mier_login", paramMap, true,
				new HttpRequestStateListener(this) {

					@Override
					public void requestSuccess(String errorCode, final String json) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The server JSON becomes the account. The local password and the
								// current time are written over it, so this account sorts first in
								// the history next time.
								AccountInformation clientAccount = new Gson().fromJson(json, AccountInformation.class);
								clientAccount.login_pwd = loginPwd;
								clientAccount.last_login_time = System.currentTimeMillis();
								AccountManager.getInstance(LoginHistoryActivity.this).cacheAccountInfo(clientAccount);//存入登录记录
								AccountManager.getInstance(LoginHistoryActivity.this).setCurrLoginedAccount(clientAccount);//存入本地缓存记录
								AccountSdk.getInstance(LoginHistoryActivity.this).getVelbenixAccountLoginListener().onLoginSuccess(clientAccount);
								// An account without a phone number stays open for the binding
								// flow, and showBindPhone finishes the activity itself.
								if (StringUtils.isEmpty(clientAccount.phone_number)) {
									showBindPhone();
								} else {
									LoginHistoryActivity.this.finish();
								}

							}
						});
					}

				});
	}

	/**
	 * 显示绑定手机号弹窗
	 */
	private void showBindPhone() {
		SyUtils.showBindPhone(new OpenLoginAuthListener() {
			@Override
			public void getOpenLoginAuthStatus(int code, String result) {
				LogUtils.e("getOpenLoginAuthStatus" + code + " " + result);
				// Any status other than 1000 opens the SDK's manual bind-phone screen. This
				// activity finishes either way.
				if (code != 1000) {
					AccountSdk.getInstance(LoginHistoryActivity.this).jumpBindPhone(LoginHistoryActivity.this);
				}
				finish();
			}
		}, new OneKeyLoginListener() {
			@Override
			public void getOneKeyLoginStatus(int code, String result) {
				LogUtils.e("getOneKeyLoginStatus" + code);
				// Status 1000 with a non-empty token binds automatically, 1011 finishes without
				// the manual screen, and any other status opens the manual bind-phone screen.
				if (code == 1000) {
					String token = JsonUtils.getString(result, "token");
					if (!StringUtils.isEmpty(token)) {
						LogUtils.e("token received");
						bindMobileWithToken(token);//自动绑定
					}
				} else if (code != 1011) {
					AccountSdk.getInstance(LoginHistoryActivity.this).jumpBindPhone(LoginHistoryActivity.this);
				}
				finish();
			}
		});
	}

	/**
	 * This is called just before the activity finishes, so its response handling uses the
	 * application context from Utils.getApp() for AccountManager.
	 */
	private void bindMobileWithToken(String token) {
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("controller", "Flash");
		paramsMap.put("token", token);

		HttpClient.getInstance().request(this, "bindMobile", paramsMap, true, new HttpRequestStateListener(this) {
			@Override
			public void requestSuccess(String code, String json) {
				LogUtils.e("bindCode->" + code);
				LogUtils.e("bindJson->" + json);
				String mobile = JsonUtils.getString(json, "mobile");
				if (!StringUtils.isEmpty(mobile)) {
					//更新本地信息
					AccountInformation clientAccount = AccountManager.getInstance(Utils.getApp()).getCurrLoginedAccountInfo(Utils.getApp());
					// Only a non-empty mobile in the response updates the stored current account.
					clientAccount.phone_number = mobile;
					AccountManager.getInstance(Utils.getApp()).setCurrLoginedAccount(clientAccount);
				}
				// The auth page is closed on both success and failure, so it is never left open
				// after the bind attempt.
				SyUtils.finishAuth();
			}

			@Override
			public void requestFailure(Context context, String errorMsg) {
				super.requestFailure(context, errorMsg);
				LogUtils.e("bindError->" + errorMsg);
				SyUtils.finishAuth();
			}
		});
	}

	private void loginByUid3(String uid) {
		// Failure and cancel are ignored here, so the screen stays open and the user can pick
		// again.
		AccountSdk.getInstance(LoginHistoryActivity.this).loginByUid(LoginHistoryActivity.this, uid, new LoginListener() {
			@Override
			public void onLoginSuccess(AccountInformation userInfo) {
				AccountSdk.getInstance(LoginHistoryActivity.this).getVelbenixAccountLoginListener().onLoginSuccess(userInfo);
				if (StringUtils.isEmpty(userInfo.phone_number))
					showBindPhone();
				else
					finish();
			}

			@Override
			public void onLoginFailure(int loginType, String error) {
			}

			@Override
			public void onLoginCancel() {
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key event is handled, so holding back does not report the cancel more
		// than once.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			AccountSdk.getInstance(LoginHistoryActivity.this).getVelbenixAccountLoginListener().onLoginCancel();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
