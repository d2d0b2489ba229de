/*
 * Lets a signed-in user bind a phone number to the current account and, optionally, link another
 * login provider to it. bindMobile does two jobs: it requests a verification code when the code is
 * empty and submits the bind when it is not. The server's mark then either starts the countdown on
 * timerHandler or stores the bound number and closes the screen. The escrow grid lists every
 * provider except the one matching the current login type. Picking one runs that provider's login,
 * associates the result with the current account, then reloads expanded account info, which may
 * close the screen.
 */
package com.velbenix.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.conntrylistview.CountryActivity;
import com.velbenix.account.AccountManager;
import com.velbenix.account.AccountSdk;
import com.velbenix.account.R;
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
import com.sina.weibo.sdk.openapi.models.User;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompleteMobileInfoActivity extends BaseActivity implements View.OnClickListener {
	private EditText phoneInput;
	private EditText pinInput;
	private EditText passwordInput;

	private Button getPinButton;
	private Button submitButton;

	private View escrowLayout;
	private GridView escrowGrid;
	private EscrowAccountAdapter escrowAdapter;
	private TextView countryView;

	private String countryName;
	private String countryNumber;

	private boolean escrowAccountFlag;

	private AccountInformation accountInfo;

	/**
	 * Starting value of the countdown; remainingSeconds is reset to it whenever a countdown ends.
	 */
	private final int countdownSeconds = 60;
	/**
	 * Seconds still to show on the code button, decremented once per tick by timerHandler.
	 */
	private int remainingSeconds = 60;

	// what 0: verification code countdown tick, what 1: bind success toast
	private Handler timerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0: {
					// Trace from 60: the first tick shows "60秒" and drops the count to 59, and so
					// on down to "1秒" and 0. The 61st message takes the else branch, which
					// restores the button.
					if (remainingSeconds > 0) {
						getPinButton.setEnabled(false);
						getPinButton.setTextColor(getResources().getColor(R.color.color_while));
						getPinButton.setBackgroundResource(R.drawable.blue_button_background_enable);
						getPinButton.setText(remainingSeconds + "秒");
						// Each tick schedules the next one a second later, so a single message 0
						// keeps the chain running until the count reaches zero.
						timerHandler.sendEmptyMessageDelayed(0, 1000);
						remainingSeconds--;
					} else {
						getPinButton.setEnabled(true);
						getPinButton.setText("获取验证码");
						getPinButton.setTextColor(getResources().getColor(R.color.colorButtonNormal));
						getPinButton.setBackgroundResource(R.drawable.whilte_button_background_normal);
						// Resetting here means the next code request counts down from the full 60
						// seconds again.
						remainingSeconds = countdownSeconds;
					}
					break;
				}
				case 1:
					// The toast uses the application context, so it does not depend on this
					// activity, which finishes right after posting this message.
					Toast.makeText(getApplicationContext(), "绑定成功", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void initView(View contentView) {
		setMiddleTitle("完善手机号");
		setContentLayout(R.layout.activity_complete_mobile_info);
		// getBoolean returns false when the key is absent, but getExtras() itself must not be
		// null, so callers have to pass an extras bundle.
		escrowAccountFlag = getIntent().getExtras().getBoolean("isEscrowAccount");
		// The login_type of this account decides which providers the grid offers; its user_id is
		// sent by bindMobile.
		accountInfo = AccountManager.getInstance(this).getCurrLoginedAccountInfo(this);
		phoneInput = (EditText) findViewById(R.id.complete_phone);
		pinInput = (EditText) findViewById(R.id.complete_pin);
		passwordInput = (EditText) findViewById(R.id.complete_pwd);
		getPinButton = (Button) findViewById(R.id.complete_get_pin);
		getPinButton.setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.complete_subimt);
		submitButton.setOnClickListener(this);
		countryView = (TextView) findViewById(R.id.regist_country);
		countryView.setOnClickListener(this);
		escrowGrid = (GridView) findViewById(R.id.bind_escrow_acc_grid);
		escrowLayout = findViewById(R.id.escrow_layout);
		if (escrowAccountFlag) {
			escrowLayout.setVisibility(View.VISIBLE);
		} else {
			escrowLayout.setVisibility(View.GONE);
		}
		List<ItemEscrowIconData> escrowItems = new ArrayList<ItemEscrowIconData>();
		// The first argument is the login type that the click switch below matches on: 3 for
		// velbenixIcon, 1 for QQ, 4 for WeChat, 2 for Weibo.
		ItemEscrowIconData velbenixIcon = new ItemEscrowIconData(3, R.drawable.button_login_mier, "", "米尔");
		ItemEscrowIconData qqIcon = new ItemEscrowIconData(1, R.drawable.button_login_qq, "", "QQ");
		ItemEscrowIconData weixinIcon = new ItemEscrowIconData(4, R.drawable.button_login_weixin, "", "微信");
		ItemEscrowIconData weiboIcon =  new ItemEscrowIconData(2, R.drawable.button_login_weibo, "", "微博");
		// The provider the user is already signed in with is left out. For example, login_type "1"
		// leaves velbenixIcon, WeChat and Weibo. Types "0" and "3" both hide velbenixIcon.
		if(!accountInfo.login_type.equals("0") && !accountInfo.login_type.equals("3")) {
			escrowItems.add(velbenixIcon);
		}
		if(!accountInfo.login_type.equals("1")) {
			escrowItems.add(qqIcon);
		}
		if(!accountInfo.login_type.equals("4")) {
			escrowItems.add(weixinIcon);
		}
		if(!accountInfo.login_type.equals("2")) {
			escrowItems.add(weiboIcon);
		}
		// Any other list size keeps the column count set in the layout.
		if(escrowItems.size() == 3) {
			escrowGrid.setNumColumns(3);
		} else if(escrowItems.size() == 4) {
			escrowGrid.setNumColumns(4);
		}
		escrowAdapter = new EscrowAccountAdapter(this, escrowItems);
		escrowGrid.setAdapter(escrowAdapter);
		escrowGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// arg2 is the clicked position in the same list given to the adapter, so the type
				// matches the tapped icon.
				int type = escrowItems.get(arg2).loginType;
				switch(type) {
					case 0:
					// Types 0 and 3 open the association screen instead of a third-party login.
					case 3: {
						startActivity(new Intent(CompleteMobileInfoActivity.this, AssociationMierAccActivity.class));
						break;
					}
					case 1: {
						QQLoginHelper.getInstance(CompleteMobileInfoActivity.this).login(new QQLoginHelper.QQLoginCallback() {
							@Override
							public void success(String openID, QQUserInfo userInfo) {
								final AccountManager accountManager = AccountManager.getInstance(CompleteMobileInfoActivity.this);
								AccountInformation expandAccount = new AccountInformation();
								expandAccount.login_type = "1";
								expandAccount.open_id = openID;
								// The freshly fetched current account is linked, not the
								// accountInfo field. On success the merged account returned by the
								// server becomes the current login account.
								accountManager.associationAccount(accountManager.getCurrLoginedAccountInfo(CompleteMobileInfoActivity.this), expandAccount, new AccountManager.AccountCallback() {
									@Override
									public void success(AccountInformation accountInformation) {
										AccountManager.getInstance(CompleteMobileInfoActivity.this).updataCurrLoginAccount(accountInformation);
										// Reloading the expanded info decides whether this screen
										// stays open; the QQ, Weibo and WeChat branches all end
										// here.
										loadExpandAccountInfo();
									}
									@Override
									public void faild(String errorStr) {

									}
								});
							}
						});
						break;
					}
					case 2: {
						WeiboLoginHelper.getInstance(CompleteMobileInfoActivity.this).login(new WeiboLoginHelper.WeiboLoginCallback() {
							@Override
							public void success(String openID, User userInfo) {
								final AccountManager accountManager = AccountManager.getInstance(CompleteMobileInfoActivity.this);
								AccountInformation expandAccount = new AccountInformation();
								expandAccount.login_type = "2";
								expandAccount.open_id = openID;
								accountManager.associationAccount(accountManager.getCurrLoginedAccountInfo(CompleteMobileInfoActivity.this), expandAccount, new AccountManager.AccountCallback() {
									@Override
									public void success(AccountInformation accountInformation) {
										AccountManager.getInstance(CompleteMobileInfoActivity.this).updataCurrLoginAccount(accountInformation);
										loadExpandAccountInfo();
									}
									@Override
									public void faild(String errorStr) {

									}
								});
							}
						});
						break;
					}
					case 4: {
						WXLoginManager.getInstance(CompleteMobileInfoActivity.this).login(new WXLoginManager.WXLoginCallback() {
							@Override
							public void success(WXUserInfo wxUserInfo) {
								final AccountManager accountManager = AccountManager.getInstance(CompleteMobileInfoActivity.this);
								AccountInformation expandAccount = new AccountInformation();
								expandAccount.login_type = "4";
								expandAccount.open_id = wxUserInfo.openid;
								accountManager.associationAccount(accountManager.getCurrLoginedAccountInfo(CompleteMobileInfoActivity.this), expandAccount, new AccountManager.AccountCallback() {
									@Override
									public void success(AccountInformation accountInformation) {
										AccountManager.getInstance(CompleteMobileInfoActivity.this).updataCurrLoginAccount(accountInformation);
										loadExpandAccountInfo();
									}
									@Override
									public void faild(String errorStr) {

									}
								});
							}
							@Override
							public void faild(String errorMsg) {

							}
						});
						break;
					}
					default:
						break;
				}
			}
		});
		setUpViews();
	}

	private void loadExpandAccountInfo() {
		AccountSdk.getInstance(this).getExpandAccountInformation(this, new AccountManager.ExpandInfoCallback() {
			@Override
			public void success(boolean isInitMobile, String mobile) {
				// When no mobile is initialised, the SDK is told to refresh the expanded accounts
				// and the screen closes. Otherwise the screen stays open so a phone can still be
				// bound.
				if (!isInitMobile) {
					AccountSdk.setNeedRefresExAccount(true);
					finish();
				}
			}

			@Override
			public void faild(String errorStr) {
				// A failed reload also closes the screen.
				finish();
			}
		}, true);
	}

	@Override
	public void onClick(View v) {
		KeyBoardUtils.dissmisSoftwareKeyBoard(this);
		// The code button only needs a phone number, so it validates without the code and password
		// checks and sends an empty verifycode.
		if (v == getPinButton) {
			if (validateInput(false)) {
				// An empty user id is sent when no account is signed in.
				bindMobile(accountInfo != null ? accountInfo.user_id : "", phoneInput.getText().toString(), "");
			}
		} else if (v == submitButton) {
			if (validateInput(true)) {
				bindMobile(accountInfo != null ? accountInfo.user_id : "", phoneInput.getText().toString(), pinInput.getText().toString());
			}
		} else if (v == countryView) {
			// Request code 10 opens the country picker; onActivityResult does not check the code.
			startActivityForResult(new Intent(this, CountryActivity.class), 10);
		}
	}

	/**
	 * Sends the same bind request for both the code request and the final submit; the server's
	 * mark in the response tells the two outcomes apart.
	 */
	private void bindMobile(String userID, final String mobile, String checkCode) {
		Map<String, String> requestData = new HashMap<String, String>();
		requestData.put("controller", "user");
		requestData.put("user_id", "" + userID);
		requestData.put("user_mobile", "" + mobile);
		requestData.put("verifycode", "" + checkCode);
		// The password field is sent on both requests, so it may be empty when only a code is
		// requested.
		requestData.put("pwd", passwordInput.getText().toString()); // 密码
		HttpClient.getInstance().request(CompleteMobileInfoActivity.this, "mier_bindmobile", requestData, true, new HttpRequestStateListener(CompleteMobileInfoActivity.this) {
			@Override
			public void requestSuccess(String mark, String msg) {
				// A null mark becomes empty and matches neither case below. Marks other than these
				// two are not handled here.
				mark = mark != null ? mark : "";
				if ("200201".equals(mark)) {
					// Starts the countdown, which disables the code button until it reaches zero.
					timerHandler.sendEmptyMessage(0);
				} else if ("202200".equals(mark)) { // 绑定手机成功
					MobclickAgent.onEvent(CompleteMobileInfoActivity.this, "1168", "绑定手机成功");
					if (accountInfo != null) {
						accountInfo.phone_number = mobile;
						// The account becomes its own master account once the phone is bound.
						accountInfo.master_user_id = accountInfo.user_id;
					}
					AccountManager.getInstance(CompleteMobileInfoActivity.this).cacheAccountInfo(accountInfo);
					AccountManager.getInstance(CompleteMobileInfoActivity.this).setCurrLoginedAccount(accountInfo);
					// Every other activity is closed before the toast is posted and this one
					// finishes, so nothing from the login flow remains.
					ScreenManager.getInstance().popAllActivityExcept(CompleteMobileInfoActivity.class);
					timerHandler.sendEmptyMessage(1);
					CompleteMobileInfoActivity.this.finish();
				}
			}
		});
	}

	/**
	 * Empty; initView calls it last, after all views are wired.
	 */
	private void setUpViews() {
	}

	/**
	 * With checkPwd false only the phone must be non-empty. With true, the code must be non-empty
	 * and the password 6 to 16 characters: 5 characters fails as too short, 17 as too long, 6 and
	 * 16 pass. The first failing field gets the error and false is returned.
	 */
	private boolean validateInput(boolean checkPwd) {
		if (phoneInput.getText() == null || phoneInput.getText().toString().length() == 0) {
			phoneInput.requestFocus();
			phoneInput.setError(Html.fromHtml("<font color=#ff0000>手机号不能为空！</font>"));
			return false;
		}
		if (checkPwd) {
			if (pinInput.getText() == null || pinInput.getText().toString().length() == 0) {
				pinInput.requestFocus();
				pinInput.setError(Html.fromHtml("<font color=#ff0000>验证码不能为空！</font>"));
				return false;
			}
			if (passwordInput.getText() == null) {
				passwordInput.setError(Html.fromHtml("<font color=#ff0000>密码不能为空！</font>"));
				return false;
			} else {
				// Focus moves to the password field before its length is checked, so it has focus
				// whichever length error follows.
				passwordInput.requestFocus();
				int pwdLength = passwordInput.getText().toString().length();
				if (pwdLength == 0) {
					passwordInput.setError(Html.fromHtml("<font color=#ff0000>密码不能为空！</font>"));
					return false;
				} else if (pwdLength < 6) {
					passwordInput.setError(Html.fromHtml("<font color=#ff0000>密码不能太短！</font>"));
					return false;
				} else if (pwdLength > 16) {
					passwordInput.setError(Html.fromHtml("<font color=#ff0000>密码不能太长！</font>"));
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result with data is used, and the request code is not checked.
		if (data != null && resultCode == Activity.RESULT_OK) {
			if (data.hasExtra("countryName")) {
				countryName = data.getStringExtra("countryName");
			}
			if (data.hasExtra("countryName")) {
				countryNumber = data.getStringExtra("countryNumber");
			}
			// The label changes only once both values are set; they are joined with no separator,
			// so the name is followed directly by the number.
			if (countryName != null && countryNumber != null) {
				if (countryView != null) {
					countryView.setText("" + countryName + countryNumber);
				}
			}
		}
	}
}
